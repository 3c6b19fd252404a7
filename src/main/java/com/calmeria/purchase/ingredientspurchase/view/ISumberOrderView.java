/*
 * Callbacks for the sumber-order result: an untyped Object on success, a message on failure.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface ISumberOrderView extends IOrderView {
    void onSumberOrderSucess(Object backinfo);
    void onSumberOrderFail(String s);
}
