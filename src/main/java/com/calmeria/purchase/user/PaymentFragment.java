/*
 * Configures the inherited fragment, marked as pending payment, with search tag 1.
 */
package com.calmeria.purchase.user;

/**
 * 待付款
 */

public class PaymentFragment extends BaseWdFragment {

    @Override
    public int getSearchTag() {

        return 1;
    }

}
