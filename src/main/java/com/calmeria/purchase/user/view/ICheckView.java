/*
 * Change callbacks: a NoReturnEntity on success, an error string on failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.base.NoReturnEntity;

public interface ICheckView extends IUserView {
    void onChangeSucess(NoReturnEntity responseBean);

    void onChangeFail(String error);
}
