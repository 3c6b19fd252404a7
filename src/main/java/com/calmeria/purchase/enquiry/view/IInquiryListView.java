/*
 * Callbacks reporting a loaded inquiry goods list, or an error message on failure.
 */
package com.calmeria.purchase.enquiry.view;

import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;

public interface IInquiryListView extends IEnquiryView {
    void onGetInquiryListSuccess(EnquiryGoods enquiryGoods);

    void onGetInquiryListFailed(String errorMsg);
}
