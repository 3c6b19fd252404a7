/*
 * WeiXin payment callbacks, each carrying one string: result data or error.
 */
package com.calmeria.purchase.user.view;

public interface IPayWeiXinView extends IUserView {
    void onPayWeiXinSuccess(String data);

    void onPayWeiXinFail(String error);
}
