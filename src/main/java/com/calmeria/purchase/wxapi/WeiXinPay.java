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
 * Stand-in for WeChat Pay: the request goes to the WeChat SDK, but no merchant prepay order is made
 * (no WeChat merchant service in this build), so nothing can be paid: every request answers unpaid
 * on the main thread, whatever the SDK does with it.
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
        api.sendReq(req);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure("支付未完成，请重试", null);
            }
        });
    }
}
