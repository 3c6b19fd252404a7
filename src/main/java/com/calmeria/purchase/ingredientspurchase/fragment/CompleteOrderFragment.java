/*
 * Order list tab fixed to order state filter 4.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

public class CompleteOrderFragment extends BaseOrderFragment {

    @Override
    public int getSearchTag() {
        return 4;
    }
}
