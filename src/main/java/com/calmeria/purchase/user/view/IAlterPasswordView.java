/*
 * Callbacks a screen implements to learn whether a password change succeeded or failed.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.base.NoReturnEntity;

/*
 * 修改密码模块中需要通信的View视图
 */
public interface IAlterPasswordView extends IUserView {
    void onModifyPassWordSucess(NoReturnEntity responseBean);

    void onModifyPassWordFail(String error);
}
