/*
 * Recharge-by-bank callbacks: PayBankBean.DataBean on success, a message on failure, the same
 * payload as bank payment.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.PayBankBean;

public interface IRechargeBankView extends IUserView {
    void onRechargeByBankSuccess(PayBankBean.DataBean data);

    void onRechargeByBankFailed(String message);
}
