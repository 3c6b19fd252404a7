/*
 * BaseWdFragment variant whose only change is reporting search tag 4.
 */
package com.calmeria.purchase.user;

/**
 * 账户充值
 *
 */

public class RechargeFragment extends BaseWdFragment {
    @Override
    public int getSearchTag() {
        return 4;
    }
}
