/*
 * Cash payment callbacks: an untyped Object on success, a message on failure.
 */
package com.calmeria.purchase.user.view;

public interface IPayCashView extends IUserView {
    void onPayCashSuccess(Object data);

    void onPayCashFailed(String message);
}
