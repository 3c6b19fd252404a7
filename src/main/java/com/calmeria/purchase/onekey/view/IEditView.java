/*
 * Callbacks for editing a purchase-order group: success gets the DataBean and the new text,
 * failure a message.
 */
package com.calmeria.purchase.onekey.view;

import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

public interface IEditView extends IOneKeyView{
    void onEditCollectSuccess(PurchaseOrderListEntity.DataBean mDataBean, String newEdit);
    void onEditCollectFail(String msg);
}
