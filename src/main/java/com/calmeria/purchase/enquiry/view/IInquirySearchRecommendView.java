/*
 * Callbacks delivering search recommendation goods on success, or an error message when the
 * request fails.
 */
package com.calmeria.purchase.enquiry.view;

import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;

public interface IInquirySearchRecommendView extends IEnquiryView {
    public void onGetSearchRecommendSuccess(EnquiryGoods enquiryGoods);

    public void onGetSearchRecommendFailed(String errorMsg);
}
