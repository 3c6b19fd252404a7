package com.calmeria.purchase.wxapi;

import android.app.Activity;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.paylibrary.pay.IPay;

import java.util.Map;

/**
 * Payment from the prepaid balance: posts the parameters (without "url") to the backend endpoint
 * given under "url" and hands the raw answer to the callback.
 */
public class YuEPay implements IPay {

    private BaseRemoteModel model;

    @Override
    public void init(Activity activity) {
        model = new BaseRemoteModel(activity);
    }

    @Override
    public void pay(Map<String, Object> parameters, RequestCallBack<String> callBack) {
        String url = (String) parameters.remove("url");
        model.doPost(url, parameters, callBack);
    }
}
