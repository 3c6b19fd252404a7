/*
 * Callbacks for fetching orders, where success passes the result as a raw String.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface IPurchaseOrderView extends IOrderView {
    void getOrdersSuccess(String backinfo);
    void getOrdersFailed(String s);
}
