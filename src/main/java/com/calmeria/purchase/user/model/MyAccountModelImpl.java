package com.calmeria.purchase.user.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

/**
 * Remote model of the account requests (user info, passwords, SMS codes, settings, flow, messages).
 */
public class MyAccountModelImpl extends BaseRemoteModel {
    public MyAccountModelImpl() {
    }

    public MyAccountModelImpl(Object context) {
        super(context);
    }
}
