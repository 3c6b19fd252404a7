/*
 * Callbacks delivering inquiry search goods on success, or an error message on failure.
 */
package com.calmeria.purchase.enquiry.view;

import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;

public interface IInquirySearchView extends IEnquiryView {
    void onGetSearchSuccess(EnquiryGoods enquiryGoods);

    void onGetSearchFailed(String errorMsg);
}
