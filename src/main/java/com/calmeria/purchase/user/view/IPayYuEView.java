/*
 * YuE callbacks, where both success and failure carry only a message string.
 */
package com.calmeria.purchase.user.view;

public interface IPayYuEView extends IUserView {
    void onYuESuccess(String message);

    void onYuEFailed(String message);
}
