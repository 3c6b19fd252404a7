/*
 * Callbacks for fetching collections: success delivers a PurchaseOrderGropEntity, failure a
 * message.
 */
package com.calmeria.purchase.onekey.view;

import com.calmeria.purchase.onekey.model.doman.PurchaseOrderGropEntity;

public interface IGetView extends IOneKeyView{
    void onGetCollectSuccess(PurchaseOrderGropEntity purchaseOrderGroup);
    void onGetCollectFail(String msg);
}
