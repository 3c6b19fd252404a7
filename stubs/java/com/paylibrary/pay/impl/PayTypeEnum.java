/*
 * Stand-in for the payment library (com.paylibrary.pay.impl): the payment kinds the app asks
 * PayFactory for.
 */
package com.paylibrary.pay.impl;

public enum PayTypeEnum {
    ALIPAY,
    WEIXINPAY,
    YUEPAY,
    CASHPAY
}
