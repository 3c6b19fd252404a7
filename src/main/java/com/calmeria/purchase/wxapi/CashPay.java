package com.calmeria.purchase.wxapi;

/**
 * Cash on delivery: the order is only marked as paid in cash, so it posts to the backend endpoint
 * under "url" like the balance payment.
 */
public class CashPay extends YuEPay {
}
