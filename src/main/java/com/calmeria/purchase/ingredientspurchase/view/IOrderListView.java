/*
 * Callbacks that deliver a list of OrderList.BackinfoEntity rows on success, or a failure message.
 */
package com.calmeria.purchase.ingredientspurchase.view;

import com.calmeria.purchase.ingredientspurchase.domain.OrderList;

import java.util.List;

public interface IOrderListView extends IOrderView {
    void onOrderListSucess(List<OrderList.BackinfoEntity> orderLists);
    void onOrderListFail(String s);
}
