/*
 * Order list tab fixed to order state filter 5.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

public class CancelOrderFragment extends BaseOrderFragment {

    @Override
    public int getSearchTag() {
        return 5;
    }
}
