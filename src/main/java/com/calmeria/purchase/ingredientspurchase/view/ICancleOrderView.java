/*
 * Callback pair for the cancle-order result: an untyped Object on success, a message on failure.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface ICancleOrderView extends IOrderView {
    void onCancleOrderSucess(Object backinfo);
    void onCancleOrderFail(String s);
}
