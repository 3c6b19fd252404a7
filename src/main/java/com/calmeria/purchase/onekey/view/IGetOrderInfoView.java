/*
 * Callbacks reporting whether fetching order info succeeded or failed with a message.
 */
package com.calmeria.purchase.onekey.view;

public interface IGetOrderInfoView extends IOneKeyView {
    void onGetOrderInfoSuccess();
    void onGetOrderInfoFail(String msg);
}
