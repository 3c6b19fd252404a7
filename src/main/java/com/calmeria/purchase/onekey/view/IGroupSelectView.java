/*
 * Callbacks for group selection; the failure callback takes the selected flag before the position,
 * the reverse of success.
 */
package com.calmeria.purchase.onekey.view;

public interface IGroupSelectView extends IOneKeyView {
    void onSelectGroupSuccess(int groupPosition, boolean is_selected);
    void onSelectGroupFail(String msg,boolean is_selected, int position);
}
