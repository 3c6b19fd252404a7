/*
 * SMS sending callbacks: success carries no data, failure an error string.
 */
package com.calmeria.purchase.user.view;

/*
 * 注册模块中需要通信的View视图
 */
public interface ISendSmsView extends IUserView {
    void onSendSmsSucess();

    void onSendSmsFail(String error);
}
