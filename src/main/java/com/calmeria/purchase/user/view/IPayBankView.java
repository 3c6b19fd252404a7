/*
 * Bank payment callbacks: PayBankBean.DataBean on success, a message string on failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.PayBankBean;

public interface IPayBankView extends IUserView {
    void onPayByBankSuccess(PayBankBean.DataBean data);

    void onPayByBankFailed(String message);
}
