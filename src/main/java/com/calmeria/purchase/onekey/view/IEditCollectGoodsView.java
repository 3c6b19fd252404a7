/*
 * Callbacks for renaming a collected goods entry: success gets the entry, the new name and the
 * EditText used, while failure gets the message, that EditText and the entry.
 */
package com.calmeria.purchase.onekey.view;

import android.widget.EditText;

import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

public interface IEditCollectGoodsView extends IOneKeyView {
    void onEditCollectGoodsSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean data, String newName,
                                   EditText et_Name);
    void onEditCollectGoodsFail(String msg,EditText et_Name,PurchaseOrderListEntity.DataBean.CollectsListBean data);
}
