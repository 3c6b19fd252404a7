/*
 * Subclass of BaseRemoteModel; the one-argument constructor passes its object straight to the base
 * class.
 */
package com.calmeria.purchase.enquiry.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class EnquiryModel extends BaseRemoteModel {

    public EnquiryModel() {
    }

    public EnquiryModel(Object object) {
        super(object);
    }
}
