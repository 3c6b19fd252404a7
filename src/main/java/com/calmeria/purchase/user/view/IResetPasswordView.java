/*
 * Reset-password callbacks: a NoReturnEntity on success, error text on failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.base.NoReturnEntity;

/*
 * 忘记密码模块中需要通信的View视图
 */
public interface IResetPasswordView extends IUserView {
    void onResetSuccess(NoReturnEntity responseBean);

    void onResetFailed(String error);
}
