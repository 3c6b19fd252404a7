/*
 * Callbacks for an order detail request: success delivers the goods list, the whole detail entity
 * and the totalPeice int, and failure delivers a message.
 */
package com.calmeria.purchase.ingredientspurchase.view;

import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;

import java.util.List;

public interface IPurchaseOrderDetailView extends IOrderView {
    void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> list, OrderDetail.BackinfoEntity orderDetailInfo, int totalPeice);
    void getOrderDetailFailed(String toString);
}
