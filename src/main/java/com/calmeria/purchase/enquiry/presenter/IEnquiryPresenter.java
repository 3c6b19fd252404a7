/*
 * Declares the enquiry page's operations: loading the observed-price, recommendation and search
 * lists, and adding or cancelling observation of one goods row.
 */
package com.calmeria.purchase.enquiry.presenter;

import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;

/**
 * 问价一级页面的方法实现类接口
 */

public interface IEnquiryPresenter {

    void doGetObservesPriceList(int pager, int pagination);

    void doAddObservesPrice(EnquiryGoods.BackinfoBean enquiryGoods);

    void doCancelObservesPrice(EnquiryGoods.BackinfoBean enquiryGoods);

    void doGetRecommendGoodsList(int pager, int pagination);

    void doGetSearchGoodsList(int pager, int pagingLoaded, String keywords);
}
