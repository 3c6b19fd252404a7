/*
 * Callbacks for loading the purchase list: success delivers the list of DataBean groups, failure a
 * message.
 */
package com.calmeria.purchase.onekey.view;

import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

import java.util.List;

public interface IGetPurchaseListView extends IOneKeyView {
    void onGetPurchaseListSuccess(List<PurchaseOrderListEntity.DataBean> dataBeanList);
    void onGetPurchaseListFail(String msg);
}
