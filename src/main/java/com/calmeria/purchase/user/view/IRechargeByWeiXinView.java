/*
 * WeiXin recharge callbacks, where both outcomes carry only a message string.
 */
package com.calmeria.purchase.user.view;

public interface IRechargeByWeiXinView extends IUserView {
    void onRechargeByWeiXinSuccess(String message);

    void onRechargeByWeiXinFailed(String message);
}
