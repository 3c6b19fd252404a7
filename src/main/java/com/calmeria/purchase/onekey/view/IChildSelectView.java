/*
 * Callbacks for selecting one child row, identified by group and child position plus the selected
 * flag.
 */
package com.calmeria.purchase.onekey.view;

public interface IChildSelectView extends IOneKeyView {
    void onChildSelectSuccess(int groupPosition, int childPosition, boolean is_selected);
    void onChildSelectFail(String msg,int groupPosition, int childPosition, boolean is_selected);
}
