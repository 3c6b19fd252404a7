/*
 * Callbacks for confirming an order count: an untyped payload on success, a failure message
 * otherwise.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface IConfirmOrderCountView  extends IOrderView{
    void onConfirmOrderCountSucess(Object backinfo);
    void onConfirmOrderCountFail(String toString);
}
