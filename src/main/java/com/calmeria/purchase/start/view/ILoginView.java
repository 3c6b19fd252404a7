/*
 * Callbacks for a login result: the login entity, or a message plus an integer failure reason.
 */
package com.calmeria.purchase.start.view;

import com.calmeria.purchase.start.model.domain.LoginEntity;

public interface ILoginView extends IStartView {

    void onLoginSuccess(LoginEntity loginEntity);

    void onLoginFailed(String message, int failedReason);
}
