/*
 * Adds nothing to BaseRemoteModel except a no-arg constructor and one that forwards a context.
 */
package com.calmeria.purchase.start.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class MainModel extends BaseRemoteModel {
    public MainModel() {
    }

    public MainModel(Object context) {
        super(context);
    }
}
