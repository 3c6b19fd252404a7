/*
 * Ali recharge callbacks, where both outcomes carry only a message string.
 */
package com.calmeria.purchase.user.view;

public interface IRechargeByAliView extends IUserView {
    void onRechargeByAliSuccess(String message);

    void onRechargeByAliFailed(String message);
}
