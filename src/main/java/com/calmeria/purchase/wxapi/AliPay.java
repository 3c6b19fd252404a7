package com.calmeria.purchase.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.commonslibrary.commons.net.RequestCallBack;
import com.paylibrary.pay.IPay;

import java.util.Map;

/**
 * Stand-in for the Alipay mobile payment (its SDK and app are not part of this build): the payment
 * is never made, so every request answers unpaid on the main thread.
 */
public class AliPay implements IPay {

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void pay(Map<String, Object> parameters, final RequestCallBack<String> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure("支付未完成，请重试", null);
            }
        });
    }
}
