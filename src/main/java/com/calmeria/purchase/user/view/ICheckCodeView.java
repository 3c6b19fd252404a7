/*
 * Check-code callbacks: a NoReturnEntity on success, an error string on failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.base.NoReturnEntity;

public interface ICheckCodeView extends IUserView {
    void onCheckCodeSucess(NoReturnEntity responseBean);

    void onCheckCodeFail(String error);
}
