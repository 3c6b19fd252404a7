/*
 * Declares the login presenter contract: sign in with credentials, sign out a user id, and
 * register from a parameter map.
 */
package com.calmeria.purchase.start.presenter;

import android.content.Context;

import java.util.Map;

public interface ILoginPresenter {

    void doLogin(String userName, String password, Context context);

    void doLoginOut(String userId);

    void doRegister(Map<String, Object> parameters);


}
