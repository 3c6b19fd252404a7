/*
 * Maps a payment-type enum value to a fresh payment implementation, so callers get an IPay without
 * naming the concrete class.
 */
package com.calmeria.purchase.wxapi;

import com.paylibrary.pay.IPay;
import com.paylibrary.pay.impl.PayTypeEnum;

/**
 * 工厂
 */
public class PayFactory {

    public static IPay getPay(PayTypeEnum payTypeEnum) {
        IPay iPay = null;
        if (payTypeEnum == PayTypeEnum.ALIPAY) {
            iPay = new AliPay();
        } else if (payTypeEnum == PayTypeEnum.WEIXINPAY) {
            iPay = new WeiXinPay();
        } else if (payTypeEnum == PayTypeEnum.YUEPAY) {
            iPay = new YuEPay();
        } else if (payTypeEnum == PayTypeEnum.CASHPAY){
            iPay = new CashPay();
        }
        // Any value not matched above, including null, yields null.
        return iPay;
    }

}
