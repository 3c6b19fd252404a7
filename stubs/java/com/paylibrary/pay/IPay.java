/*
 * Stand-in for the payment library (com.paylibrary.pay): the interface of one way of paying, as
 * PayPresenterImpl drives it (init with the paying Activity, then pay with the order's
 * parameters; the answer comes through the callback).
 */
package com.paylibrary.pay;

import android.app.Activity;

import com.commonslibrary.commons.net.RequestCallBack;

import java.util.Map;

public interface IPay {

    void init(Activity activity);

    void pay(Map<String, Object> params, RequestCallBack<String> callBack);
}
