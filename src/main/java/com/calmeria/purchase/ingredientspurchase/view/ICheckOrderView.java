/*
 * Callbacks for an order check, where success carries no data and failure carries a message.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface ICheckOrderView extends IOrderView {
    void onCheckOrderSucess();
    void onCheckOrderFailed(String s);
}
