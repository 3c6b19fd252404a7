/*
 * Payment-method callbacks, where failure passes both a message and an Exception.
 */
package com.calmeria.purchase.user.view;

/*
 * 获取支付方式数据接口
 */
public interface IPaymentView extends IUserView {
    void onGetPaymentSucess(String backinfo);

    void onGetPaymentFailed(String error, Exception e);
}
