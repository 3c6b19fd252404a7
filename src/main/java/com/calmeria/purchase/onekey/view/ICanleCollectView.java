/*
 * Callbacks for cancelling a collection: success returns the collects entry, its group position
 * and the originating CollectedEvent, while failure returns only a message.
 */
package com.calmeria.purchase.onekey.view;

import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

public interface ICanleCollectView extends IOneKeyView {
    void onCancleCollectSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean purchaseOrderListBean, int purchaseOrderGroupPosition,
                                CollectedEvent event);
    void onCancleCollectFail(String msg);
}
