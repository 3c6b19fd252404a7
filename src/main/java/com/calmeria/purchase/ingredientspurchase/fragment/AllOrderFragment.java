/*
 * Supplies search tag 0 to BaseOrderFragment through getSearchTag.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

public class AllOrderFragment extends BaseOrderFragment {
    @Override
    public int getSearchTag() {
        return 0;
    }

}
