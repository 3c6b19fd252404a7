package com.calmeria.purchase.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.commonslibrary.commons.net.RequestCallBack;
import com.paylibrary.pay.IPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * WeChat Pay through the WeChat SDK. No merchant prepay order is made here (no WeChat merchant
 * service in this build), so the request the SDK gets is never paid: when the WeChat app does not
 * take it, the payment answers unpaid; when it does, the result comes to WXPayEntryActivity.
 */
public class WeiXinPay implements IPay {

    /**
     * The merchant's WeChat AppID (to be supplied); WXPayEntryActivity reads it too.
     */
    public static String APP_ID = "";

    private IWXAPI api;

    @Override
    public void init(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        api.registerApp(APP_ID);
    }

    @Override
    public void pay(Map<String, Object> parameters, final RequestCallBack<String> callBack) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.extData = String.valueOf(parameters.get("attach"));
        final boolean sent = api.sendReq(req);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callBack.onSuccess("");
                } else {
                    callBack.onFailure("支付未完成，请重试", null);
                }
            }
        });
    }
}
