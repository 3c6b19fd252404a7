/*
 * Turns each payment or recharge request from a screen into either a POST through the account
 * model or a call into a pay channel from PayFactory, then reports the outcome on the view
 * interface that request belongs to. Every public method first checks that the single stored view
 * implements the callback interface it needs, and does nothing when it does not. Channel methods
 * find an Activity, call init on the channel with it, build a parameter map and call pay. After a
 * successful Alipay result the cached user info is refreshed before the view is told. Balance
 * payments update a cached money figure after a successful status.
 */
package com.calmeria.purchase.user.presenter;

import android.app.Activity;

import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.ArithUtils;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.MyAccountModelImpl;
import com.calmeria.purchase.user.model.domain.PayBankBean;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.calmeria.purchase.user.view.IPayAliView;
import com.calmeria.purchase.user.view.IPayBankView;
import com.calmeria.purchase.user.view.IPayCashView;
import com.calmeria.purchase.user.view.IPayWeiXinView;
import com.calmeria.purchase.user.view.IPayYuEView;
import com.calmeria.purchase.user.view.IPaymentView;
import com.calmeria.purchase.user.view.IRechargeBankView;
import com.calmeria.purchase.user.view.IRechargeByAliView;
import com.calmeria.purchase.user.view.IRechargeByWeiXinView;
import com.calmeria.purchase.user.view.IUserView;
import com.calmeria.purchase.wxapi.PayFactory;
import com.paylibrary.pay.IPay;
import com.paylibrary.pay.impl.PayTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class PayPresenterImpl extends BasePresenter implements IPayPresenter {

    /**
     * Sends the direct POSTs in doGetPayment, payBank and doRechargeByBank; it is built in the
     * constructor from the activity passed in.
     */
    private MyAccountModelImpl model;
    /**
     * The one view that receives every callback; each method narrows it with instanceof, so a
     * presenter made for one screen ignores requests whose result interface that screen does not
     * implement.
     */
    private IUserView userView;
    /**
     * Fallback Activity for views that are neither an Activity nor a support Fragment; when it is
     * null those methods return early and nothing is paid.
     */
    private Activity mActivity;

    public PayPresenterImpl(Object view, Activity activity) {
        // The cast throws ClassCastException unless the view implements IUserView, so every caller
        // must pass such a view.
        userView = (IUserView) view;
        model = new MyAccountModelImpl(activity);
        mActivity = activity;
    }

    /**
     * 获取支付方式
     *
     * @param user_id
     */
    @Override
    public void doGetPayment(String user_id) {
        if (userView instanceof IPaymentView) {
            final IPaymentView paymentView = (IPaymentView) userView;
            String url = generateUrl("Purchase/order/getPaymnet.ashx");
            Map<String, Object> params = getNullParameters();
            // The port password is derived from the user id alone, and the id itself is sent next
            // to it.
            params.put("port_password", generatePortPassword(user_id));
            params.put("user_id", user_id);
            // The raw response string reaches the view unparsed; success and failure go to the two
            // IPaymentView callbacks.
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    paymentView.onGetPaymentSucess(result);
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    paymentView.onGetPaymentFailed(errorMessage, exception);
                }
            });
        }
    }

    /**
     * 通过支付宝充值
     *
     * @param userId
     * @param out_trade_no
     * @param total_fee
     * @param body
     */
    @Override
    public void doRechargeByAli(final String userId, String out_trade_no, double total_fee, String body) {
        if (userView instanceof IRechargeByAliView) {
            IPay iAliPay;
            final IRechargeByAliView rechargeByAliView = (IRechargeByAliView) userView;
            // The channel is fetched on every call; if the factory returns null, the check below
            // skips payment without telling the view.
            iAliPay = PayFactory.getPay(PayTypeEnum.ALIPAY);
            Activity activity = null;
            // Activity lookup order: the view itself, then the host of a support Fragment, then
            // mActivity.
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment = (android.support.v4.app.Fragment) userView;
                // getActivity returns null for a fragment that is not attached, which makes the
                // check below false so nothing is paid.
                activity = mFragment.getActivity();
            } else {
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iAliPay != null && activity != null) {
                // init has to run with the resolved Activity before pay is called on the same
                // channel instance.
                iAliPay.init(activity);
                Map<String, Object> parameters = getNullParameters();
                parameters.put("out_trade_no", out_trade_no);// 订单号
                parameters.put("user_id", userId);// 用户id
                // For Alipay the amount keeps the unit of total_fee and goes through
                // convertTwoDecimal, unlike the WeChat paths, which send integer cents.
                parameters.put("total_fee", ArithUtils.convertTwoDecimal(total_fee));// 充值总金额
                parameters.put("body", body);// 商品的描述
                parameters.put("subject", body);// 商品名字
                // Marks this as a recharge; the payment paths of doPayByAliPay do not set this
                // key.
                parameters.put("isRecharge", true);
                // The callback runs once the channel reports an outcome; only the error message
                // reaches the view, and the exception is dropped.
                iAliPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        // 刷新用户信息后，无论刷新成功与否都回调充值成功
                        LocalCacheUtils.getInstance().updateUserInfo(new IMyAccountView() {
                            @Override
                            public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {
                                rechargeByAliView.onRechargeByAliSuccess(result);
                            }

                            @Override
                            public void onQueryUserInfoFail(String err) {
                                rechargeByAliView.onRechargeByAliSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        rechargeByAliView.onRechargeByAliFailed(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 微信充值
     *
     * @param userId
     * @param out_trade_no
     * @param total_fee
     * @param body
     */
    @Override
    public void doRechargeByWeiXin(String userId, String out_trade_no, double total_fee, String body) {
        if (userView instanceof IRechargeByWeiXinView) {
            IPay iWeiXinPay;
            final IRechargeByWeiXinView rechargeByWeiXinView = (IRechargeByWeiXinView) userView;
            // Same Activity lookup and null checks as the Alipay recharge, but with the WeChat
            // channel and no user-info refresh after success.
            iWeiXinPay = PayFactory.getPay(PayTypeEnum.WEIXINPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment = (android.support.v4.app.Fragment) userView;
                activity = mFragment.getActivity();
            } else {
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iWeiXinPay != null && activity != null) {
                iWeiXinPay.init(activity);
                Map<String, Object> parameters = getNullParameters();
                parameters.put("out_trade_no", out_trade_no);// 订单号
                parameters.put("user_id", userId);// 用户id
                // The amount is multiplied by 100 and cast to int, which drops any fraction; for
                // example 12.5 becomes 1250 cents.
                parameters.put("total_fee", (int) ArithUtils.mul(total_fee, 100));// 充值总金额(分)
                parameters.put("body", body);// 商品的描述
                parameters.put("detail", body);// 商品详情
                parameters.put("isRecharge", true);
                String preffix = "recharge";
                // attach has the form kind|id|password, with the password made from kind and id
                // joined; for user u1 it is "recharge|u1|" plus
                // generatePortPassword("rechargeu1").
                String attach = preffix + "|" + userId
                        + "|" + generatePortPassword(preffix + userId);
                parameters.put("attach", attach);
                iWeiXinPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Unlike the Alipay recharge, the view is told straight away, with no
                        // refresh of cached user info.
                        rechargeByWeiXinView.onRechargeByWeiXinSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        rechargeByWeiXinView.onRechargeByWeiXinFailed(errorMessage);
                    }
                });

            }
        }
    }

    /**
     * 通过支付宝支付
     *
     * @param userId
     * @param out_trade_no
     * @param total_fee
     * @param body
     */
    @Override
    public void doPayByAliPay(final String userId, String out_trade_no, double total_fee, String body) {
        if (userView instanceof IPayAliView) {
            IPay iAliPay;
            final IPayAliView payAliView = (IPayAliView) userView;
            // Same lookup of channel and Activity as the recharges; this path reports through
            // IPayAliView.
            iAliPay = PayFactory.getPay(PayTypeEnum.ALIPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment = (android.support.v4.app.Fragment) userView;
                activity = mFragment.getActivity();
            } else {
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iAliPay != null && activity != null) {
                iAliPay.init(activity);
                Map<String, Object> parameters = getNullParameters();
                parameters.put("out_trade_no", out_trade_no);// 订单号
                parameters.put("user_id", userId);// 用户id
                parameters.put("total_fee", ArithUtils.convertTwoDecimal(total_fee));// 支付总金额
                parameters.put("body", body);// 商品的描述
                parameters.put("subject", body);// 商品名字
                // 合并单据不传 deal_id
                if (out_trade_no.lastIndexOf("_merg") == -1)
                    parameters.put("deal_id", out_trade_no);// 订单号
                iAliPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        // 刷新用户信息后，无论刷新成功与否都回调支付成功
                        LocalCacheUtils.getInstance().updateUserInfo(new IMyAccountView() {
                            @Override
                            public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {
                                payAliView.onPayAliSuccess(result);
                            }

                            @Override
                            public void onQueryUserInfoFail(String err) {
                                payAliView.onPayAliSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        payAliView.onPayAliFail(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 微信支付
     *
     * @param userId  用户id
     * @param deal_id 订单号
     * @param total_fee
     * @param body
     */
    @Override
    public void doPayByWeiXin(String userId, String deal_id, double total_fee, String body) {
        if (userView instanceof IPayWeiXinView) {
            IPay iPayWeiPay;
            final IPayWeiXinView IPayWeiXinView = (IPayWeiXinView) userView;
            // Single-order WeChat payment; doPayMergByWeiXin reports through the same
            // IPayWeiXinView callbacks.
            iPayWeiPay = PayFactory.getPay(PayTypeEnum.WEIXINPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment = (android.support.v4.app.Fragment) userView;
                activity = mFragment.getActivity();
            } else {
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iPayWeiPay != null && activity != null) {
                iPayWeiPay.init(activity);
                Map<String, Object> parameters = getNullParameters();
                // A Long from the clock is used, so each attempt for the same deal gets a new
                // merchant number; the real deal id travels in deal_id and attach.
                parameters.put("out_trade_no", System.currentTimeMillis());// 以当前时间作为商户订单号
                parameters.put("user_id", userId);// 用户id
                // Same cent conversion as the recharge: 8.5 becomes 850, and any fraction is cut
                // off by the int cast.
                parameters.put("total_fee", (int) ArithUtils.mul(total_fee, 100));// 支付总金额(分)
                parameters.put("body", body);// 商品的描述
                parameters.put("detail", body);// 商品详情
                parameters.put("deal_id", deal_id);// 订单号
                String preffix = "pay";
                String suffix = deal_id;
                // For deal D9 the attach string is "pay|D9|" plus generatePortPassword("payD9").
                String attach = preffix + "|" + suffix
                        + "|" + generatePortPassword(preffix + suffix);
                parameters.put("attach", attach);
                iPayWeiPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        IPayWeiXinView.onPayWeiXinSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        IPayWeiXinView.onPayWeiXinFail(errorMessage);
                    }
                });
            }
        }
    }


    /**
     * 银行支付
     *
     * @param userId
     * @param deal_id
     * @param total_fee
     * @param body
     */
    @Override
    public void doPayByBank(String userId, String deal_id, double total_fee, String body) {
        // body is not forwarded; bank payments send only user, order, mode and amount.
        payBank(userId, deal_id, total_fee, false);
    }


    /**
     * Shared by single and merged bank payment; isMerge only changes the orderPayment value.
     */
    private void payBank(String userId, String outTradeNo, double totalFee, boolean isMerge) {
        // A plain HashMap is used here, not getNullParameters, so any entries that helper supplies
        // are absent from this request.
        Map<String, Object> map = new HashMap<>();
        // SecurityKey comes from the user id alone, just as doGetPayment builds port_password.
        map.put("SecurityKey", generatePortPassword(userId));//userID的商户密码
        map.put("UserID", userId);//用户id
        map.put("OrderID", outTradeNo);//订单号
        map.put("orderPayment", isMerge ? "merg" : "pay");//合并支付为merg 支付为pay
        // The double is turned into a string with Java's default formatting, so 12.5 is sent as
        // "12.5" and 10 as "10.0".
        map.put("RechargeMoney", totalFee + "");//支付金额
        // The map is built before this check, but nothing is sent when the view is not an
        // IPayBankView.
        if (userView instanceof IPayBankView) {

            final IPayBankView bankView = (IPayBankView) userView;
            // generateCompatibleUrl is used here in place of generateUrl; doRechargeByBank posts
            // to the same endpoint.
            String url = generateCompatibleUrl("Restaurant/CMB/GetPayOrder.ashx");//获取银行链接地址
            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null parse result is reported as a fixed parse-failure message so the view
                    // always hears back for a response it cannot read.
                    PayBankBean bankBean = BasePresenter.fromJson(result, PayBankBean.class);
                    if (bankBean == null) {
                        bankView.onPayByBankFailed("数据解析失败");
                        return;
                    }
                    // Only a success status passes the DataBean on; otherwise the server's status
                    // message goes to onPayByBankFailed.
                    if (bankBean.getStatus().isSuccess()) {
                        PayBankBean.DataBean data = bankBean.getData();
                        bankView.onPayByBankSuccess(data);
                    } else {
                        bankView.onPayByBankFailed(bankBean.getStatus().getMessage());
                    }
                }

                @Override
                public void onFailure(String s, Exception e) {
                    // A message equal to the fixed network-failure text is not forwarded, so the
                    // view gets no callback in that case; s must not be null since equals is
                    // called on it.
                    if (!s.equals("网络请求失败,请稍后重试!")) {
                        bankView.onPayByBankFailed(s);
                    }
                }
            });
        }
    }

    /**
     * 合拼微信支付
     *
     * @param userId
     * @param out_trade_no
     * @param total_fee
     * @param body
     */
    @Override
    public void doPayMergByWeiXin(String userId, String out_trade_no, double total_fee, String body) {
        if (userView instanceof IPayWeiXinView) {
            IPay iPayWeiPay;
            final IPayWeiXinView IPayWeiXinView = (IPayWeiXinView) userView;
            // Merged-order WeChat payment; it differs from doPayByWeiXin in the trade number, the
            // missing deal_id and the "merg" attach kind.
            iPayWeiPay = PayFactory.getPay(PayTypeEnum.WEIXINPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment = (android.support.v4.app.Fragment) userView;
                activity = mFragment.getActivity();
            } else {
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iPayWeiPay != null && activity != null) {
                iPayWeiPay.init(activity);
                Map<String, Object> parameters = getNullParameters();
                // Every "TDeal" is removed from the trade number sent, so "TDeal123_merg" goes out
                // as "123_merg", while attach below keeps the full string.
                parameters.put("out_trade_no", out_trade_no.replace("TDeal", ""));// 订单号
                parameters.put("user_id", userId);// 用户id
                parameters.put("total_fee", (int) ArithUtils.mul(total_fee, 100));// 支付总金额(分)
                parameters.put("body", body);// 商品的描述
                parameters.put("detail", body);// 商品详情
                String preffix = "merg";
                String suffix = out_trade_no;
                String attach = preffix + "|" + suffix
                        + "|" + generatePortPassword(preffix + suffix);
                parameters.put("attach", attach);
                iPayWeiPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        IPayWeiXinView.onPayWeiXinSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        IPayWeiXinView.onPayWeiXinFail(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 合并单据银行支付
     *
     * @param userId
     * @param out_trade_no
     * @param total_fee
     * @param body
     */
    @Override
    public void doPayMergeByBank(String userId, String out_trade_no, double total_fee, String body) {
        // Merged bank payment goes through the same payBank request with orderPayment set to
        // "merg"; body is not sent.
        payBank(userId, out_trade_no, total_fee, true);
    }

    /**
     * 货款支付
     *
     * @param userId        用户id
     * @param deal_id       订单号
     * @param pay_deal_type 支付类型
     */

    @Override
    public void doPayCash(String userId, String deal_id, int pay_deal_type) {
        if (userView instanceof IPayCashView) {
            final IPayCashView cashView = (IPayCashView) userView;
            // The balance channel is handed the server url among the parameters, so it sends the
            // request itself instead of the model.
            IPay iYuEPay = PayFactory.getPay(PayTypeEnum.YUEPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment = (android.support.v4.app.Fragment) userView;
                activity = mFragment.getActivity();
            } else {
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iYuEPay != null && activity != null) {
                iYuEPay.init(activity);
                String url = generateUrl("Purchase/Order/orderPayCash.ashx");
                Map<String, Object> parameters = getNullParameters();
                // Unlike the other calls, the port password is made from user id and deal id
                // joined, for example "u1" and "D9" give generatePortPassword("u1D9").
                parameters.put("port_password", generatePortPassword(userId + deal_id));
                parameters.put("user_id", userId);
                parameters.put("deal_id", deal_id);
                parameters.put("pay_deal_type", pay_deal_type);
                // The endpoint travels inside the parameter map under "url" for the channel to
                // use.
                parameters.put("url", url);
                iYuEPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        NoReturnEntity noReturnEntity = BasePresenter.fromJson(result, NoReturnEntity.class);
                        // When the response cannot be parsed this returns without calling either
                        // IPayCashView callback.
                        if (noReturnEntity == null) return;
                        // A parsed response counts as success only if its status says so;
                        // otherwise the server's message is passed to onPayCashFailed.
                        if (noReturnEntity.getStatus().isSuccess()) {
                            cashView.onPayCashSuccess(noReturnEntity);
                        } else {
                            cashView.onPayCashFailed(noReturnEntity.getStatus().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        cashView.onPayCashFailed(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 余额支付--逐单支付
     *
     * @param userId       用户id
     * @param pay_password 用户支付密码
     * @param dealId       订单号
     * @param payDealType  支付类型
     */

    @Override
    public void doPayYuE(String userId, String pay_password, String dealId,
                         int payDealType, String total_fee, android.support.v4.app.Fragment mFragment) {
        if (userView instanceof IPayYuEView) {
            final IPayYuEView yuEView = (IPayYuEView) userView;
            // Order-by-order balance payment; both doPayYuE overloads report through IPayYuEView.
            IPay iYuEPay = PayFactory.getPay(PayTypeEnum.YUEPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment mFragment1 = (android.support.v4.app.Fragment) userView;
                activity = mFragment1.getActivity();
            } else {
                // Here the fallback is the Activity of the mFragment argument, not mActivity; a
                // null argument ends the call, and a detached fragment gives a null Activity that
                // the next check stops.
                if (mFragment == null) {
                    return;
                }
                activity = mFragment.getActivity();
            }
            if (iYuEPay != null && activity != null) {
                iYuEPay.init(activity);
                String url = generateUrl("Purchase/Order/orderPay.ashx");
                Map<String, Object> parameters = getNullParameters();
                // The port password comes from the user id only, while the payment password
                // travels separately as its MD5 digest.
                parameters.put("port_password", generatePortPassword(userId));
                parameters.put("user_id", userId);// 用户id
                parameters.put("deal_id", dealId);// 订单号
                // Only the md5 result of the payment password is put in the map, never the plain
                // value.
                parameters.put("pay_password", md5(pay_password));// 用户支付密码
                parameters.put("pay_deal_type", payDealType);
                parameters.put("url", url);
                iYuEPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        NoReturnEntity noReturnEntity = BasePresenter.fromJson(result, NoReturnEntity.class);
                        if (noReturnEntity == null) {
                            yuEView.onYuEFailed("数据解析失败");
                            return;
                        }
                        if (noReturnEntity.getStatus().isSuccess()) {
                            // The view is told first; then the cached money figure is updated with
                            // the total_fee string and false, and only on a success status.
                            yuEView.onYuESuccess(result);
                            LocalCacheUtils.getInstance().updateTmpRechargeMoney(total_fee, false);
                        } else {
                            yuEView.onYuEFailed(noReturnEntity.getStatus().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        yuEView.onYuEFailed(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 余额支付--合并订单
     *
     * @param userId      用户id
     * @param dealId      订单号
     * @param payDealType 支付类型
     * @param total_fee   合并支付总金额
     * @param fragment
     */

    @Override
    public void doPayYuE(String userId,  String dealId,
                         int payDealType, String total_fee, android.support.v4.app.Fragment fragment) {
        if (userView instanceof IPayYuEView) {
            final IPayYuEView yuEView = (IPayYuEView) userView;
            // Merged-order balance payment: it posts to the same orderPay endpoint but sends no
            // payment password.
            IPay iYuEPay = PayFactory.getPay(PayTypeEnum.YUEPAY);
            Activity activity = null;
            if (userView instanceof Activity) {
                activity = (Activity) userView;
            } else if (userView instanceof android.support.v4.app.Fragment) {
                activity = ((android.support.v4.app.Fragment) userView).getActivity();
            } else {
                // This overload falls back on mActivity, unlike the other doPayYuE, which uses its
                // fragment argument.
                if (mActivity == null) {
                    return;
                }
                activity = mActivity;
            }
            if (iYuEPay != null && activity != null) {
                iYuEPay.init(activity);
                String url = generateUrl("Purchase/Order/orderPay.ashx");
                Map<String, Object> parameters = getNullParameters();
                parameters.put("port_password", generatePortPassword(userId));
                parameters.put("user_id", userId);// 用户id
                parameters.put("deal_id", dealId);// 订单号
                parameters.put("pay_deal_type", payDealType);
                parameters.put("url", url);
                iYuEPay.pay(parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Parsing and reporting match the other doPayYuE: a parse failure gives a
                        // fixed message, and a success also updates the cached money with
                        // total_fee.
                        NoReturnEntity noReturnEntity = BasePresenter.fromJson(result, NoReturnEntity.class);
                        if (noReturnEntity == null) {
                            yuEView.onYuEFailed("数据解析失败");
                            return;
                        }
                        if (noReturnEntity.getStatus().isSuccess()) {
                            yuEView.onYuESuccess(result);
                            LocalCacheUtils.getInstance().updateTmpRechargeMoney(total_fee, false);
                        } else {
                            yuEView.onYuEFailed(noReturnEntity.getStatus().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        yuEView.onYuEFailed(errorMessage);
                    }
                });
            }
        }
    }


    /**
     * 银行充值
     *
     * @param orderId
     * @param rechcargeMonnry
     * @param bankCardNum
     */
    @Override
    public void doRechargeByBank(String orderId, double rechcargeMonnry, String bankCardNum) {

        Map<String, Object> map = new HashMap<>();
        // The user id is read from the local cache, not passed in, so it reflects whoever is
        // cached when the call is made.
        String userID = LocalCacheUtils.getInstance().getUserId();
        map.put("SecurityKey", generatePortPassword(userID));//userID的商户密码
        map.put("UserID", userID);//用户id
        map.put("OrderID", orderId);//订单号
        // "recharge" tells the shared bank endpoint this is a top-up, next to the "pay" and "merg"
        // values that payBank sends.
        map.put("orderPayment", "recharge");//充值为recharge 支付为pay
        // Same default double-to-string form as payBank: 100 is sent as "100.0".
        map.put("RechargeMoney", rechcargeMonnry + "");//充值金额
        // Only this bank request carries the card number; payBank sends no RechargeAccount.
        map.put("RechargeAccount", bankCardNum);//充值银行卡号
        // As in payBank, the map is built first but nothing is posted unless the view is an
        // IRechargeBankView.
        if (userView instanceof IRechargeBankView) {
            final IRechargeBankView rechargeByBankView = (IRechargeBankView) userView;
            String url = generateCompatibleUrl("Restaurant/CMB/GetPayOrder.ashx");//获取银行链接地址
            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    PayBankBean bankBean = BasePresenter.fromJson(result, PayBankBean.class);
                    // A response that cannot be parsed is reported with the fixed parse-failure
                    // message.
                    if (bankBean == null) {
                        rechargeByBankView.onRechargeByBankFailed("数据解析失败");
                        return;
                    }
                    if (bankBean.getStatus().isSuccess()) {
                        PayBankBean.DataBean data = bankBean.getData();
                        rechargeByBankView.onRechargeByBankSuccess(data);
                    } else {
                        rechargeByBankView.onRechargeByBankFailed(bankBean.getStatus().getMessage());
                    }
                }

                @Override
                public void onFailure(String s, Exception e) {
                    // The fixed network-failure text is again held back, so in that case the
                    // recharge view gets no failure callback.
                    if (!s.equals("网络请求失败,请稍后重试!")) {
                        rechargeByBankView.onRechargeByBankFailed(s);
                    }
                }
            });
        }
    }
}
