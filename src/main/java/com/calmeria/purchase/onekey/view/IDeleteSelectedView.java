/*
 * Callbacks reporting whether deleting the selected items succeeded or failed with a message.
 */
package com.calmeria.purchase.onekey.view;

public interface IDeleteSelectedView extends IOneKeyView {
    void onDelectSuccess();
    void onDelectFail(String msg);
}
