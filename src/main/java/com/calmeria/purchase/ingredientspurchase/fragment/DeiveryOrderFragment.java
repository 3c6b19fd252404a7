/*
 * Order list tab fixed to order state filter 1.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

public class DeiveryOrderFragment extends BaseOrderFragment {


    @Override
    public int getSearchTag() {
        return 1;
    }
}
