/*
 * Ali payment callbacks: a data string on success, an error otherwise.
 */
package com.calmeria.purchase.user.view;

public interface IPayAliView extends IUserView {
    void onPayAliSuccess(String alipayData);

    void onPayAliFail(String error);
}
