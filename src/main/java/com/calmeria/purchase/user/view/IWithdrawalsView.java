/*
 * Withdrawal callbacks, where success and failure each carry one string.
 */
package com.calmeria.purchase.user.view;

/*
 * 提现模块中需要通信的View视图
 */
public interface IWithdrawalsView extends IUserView {
    void onGetWithdrawalsSucess(String backinfo);

    void onGetWithdrawalsFail(String error);
}
