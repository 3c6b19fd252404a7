/*
 * Three callback pairs for pay-word handling: the check returns a NoReturnEntity, while reset and
 * modify return untyped Objects, and each failure carries an error string.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.base.NoReturnEntity;

/*
 * 设置支付密码模块中需要通信的View视图
 */
public interface ISetView extends IUserView {
    void onCheckPaywordSuccess(NoReturnEntity responseBean);

    void onCheckPaywordFailed(String error);

    void onResetPaywordSucess(Object responseBean);

    void onResetPaywordFail(String error);

    void onModifyPaymentWordSucess(Object responseBean);

    void onModifyPaymentWordFail(String error);
}
