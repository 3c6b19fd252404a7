/*
 * Callbacks for deleting an order: an untyped payload on success, a message on failure.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface IDeleteOrderView extends IOrderView {
    void onDeleteSucess(Object backinfo);
    void onDeleteFails(String s);
}
