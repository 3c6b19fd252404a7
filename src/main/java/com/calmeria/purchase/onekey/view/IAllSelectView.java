/*
 * Callbacks for select-all results; both carry the selected flag, and failure adds a message.
 */
package com.calmeria.purchase.onekey.view;

public interface IAllSelectView extends IOneKeyView{
    void onSelectAllSuccess(boolean is_selected);
    void onSelectAllFail(String msg,boolean is_selected);
}
