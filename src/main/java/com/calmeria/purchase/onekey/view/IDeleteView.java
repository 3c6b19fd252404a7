/*
 * Callbacks for deleting a purchase-order group: success hands back the affected DataBean, failure
 * a message.
 */
package com.calmeria.purchase.onekey.view;

import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

public interface IDeleteView extends IOneKeyView {
    void onDeleteCollectSuccess(PurchaseOrderListEntity.DataBean purchaseOrderGroup);
    void onDeleteCollectFail(String msg);
}
