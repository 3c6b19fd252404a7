/*
 * BaseRemoteModel subclass adding only two constructors, the second passing an Object context to
 * the base.
 */
package com.calmeria.purchase.start.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class LoginModel extends BaseRemoteModel {
    public LoginModel() {
    }

    public LoginModel(Object context) {
        super(context);
    }
}
