/*
 * Reports search tag 3 through the getSearchTag override.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

public class WaitOrderFragment extends BaseOrderFragment {

    @Override
    public int getSearchTag() {
        return 3;
    }
}
