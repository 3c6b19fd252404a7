/*
 * Callbacks for an order reminder, where success carries no data and failure carries a message.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface IRemindOrderView extends IOrderView {
    void onRemindOrderSucess();
    void onRemindOrderFail(String s);
}
