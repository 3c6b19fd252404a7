/*
 * Remote model with no behaviour of its own; both constructors only forward to BaseRemoteModel.
 */
package com.calmeria.purchase.onekey.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class Model extends BaseRemoteModel {
    public Model() {
        super();
    }

    public Model(Object object) {
        super(object);
    }
}
