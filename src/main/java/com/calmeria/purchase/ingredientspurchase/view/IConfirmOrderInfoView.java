/*
 * Callbacks for confirming order info, where success delivers the money amount as a String.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface IConfirmOrderInfoView  extends IOrderView{
    void onConfirmOrderInfoSucess(String money);
    void onConfirmOrderInfoFailed(String s);
}
