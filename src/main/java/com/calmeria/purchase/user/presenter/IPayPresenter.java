/*
 * Declares one request per recharge or payment channel. Amounts are doubles, except in the
 * doPayYuE overloads, which take total_fee as a String.
 */
package com.calmeria.purchase.user.presenter;

import android.support.v4.app.Fragment;

/**
 * Payment and recharge calls; PayPresenterImpl implements them.
 */
public interface IPayPresenter {

    void doGetPayment(String user_id);

    void doRechargeByAli(String userId, String out_trade_no, double total_fee, String body);

    void doRechargeByWeiXin(String userId, String out_trade_no, double total_fee, String body);

    void doRechargeByBank(String orderId, double rechcargeMonnry, String bankCardNum);

    void doPayByAliPay(String userId, String out_trade_no, double total_fee, String body);

    /**
     * Single-deal payments take a deal_id; the Merg and Merge variants take an out_trade_no
     * instead.
     */
    void doPayByWeiXin(String userId, String deal_id, double total_fee, String body);

    void doPayMergByWeiXin(String userId, String out_trade_no, double total_fee, String body);

    void doPayByBank(String userId, String deal_id, double total_fee, String body);

    void doPayMergeByBank(String userId, String out_trade_no, double total_fee, String body);

    void doPayCash(String userId, String deal_id, int pay_deal_type);

    void doPayYuE(String userId, String pay_password, String dealId, int payDealType, String total_fee, Fragment mFragment);

    /**
     * Same as the overload above, but without a pay password.
     */
    void doPayYuE(String userId, String dealId, int payDealType, String total_fee, Fragment fragment);
}
