/*
 * Callbacks reporting whether adding a collection group succeeded or failed with a message.
 */
package com.calmeria.purchase.onekey.view;

public interface IAddGroupView extends IOneKeyView {
    void onAddGroupCollectSuccess();
    void onAddGroupCollectFail(String msg);
}
