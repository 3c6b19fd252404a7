/*
 * Shows a payment-method picker for an order, with balance, WeChat, Alipay, bank, cash and other
 * choices, and starts the chosen payment through a pay presenter. The caller creates the dialog,
 * calls setParameters with the amounts, order id, presenter and fragment, and then calls show.
 * show applies the layout and window width each time it runs. Confirm reads the checked button
 * through getPayWay, calls the matching pay method and dismisses the dialog. Every dismissal posts
 * "FRESH" on the default EventBus so other screens can refresh.
 */
package com.calmeria.purchase.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.user.presenter.IPayPresenter;
import com.calmeria.purchase.user.presenter.PayPresenterImpl;
import com.calmeria.purchase.view.PayDialog;

import de.greenrobot.event.EventBus;

public class OrderPayDialog extends Dialog {


    private Context context;
    private View confirmView;
    private TextView tv_top_close;
    private LinearLayout ll_yue;
    private RadioGroup rg_cancel;
    private TextView tv_recharge;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private RadioButton rb_four;
    private RadioButton rb_five;
    private RadioButton rb_six;
    private TextView tv_confirm;
    /**
     * The button that was last checked, so the next check can clear it and only one button stays
     * selected.
     */
    private RadioButton lastId;
    private BaseCompat baseCompat;
    /**
     * Amount for the third-party and bank channels. Confirm only pays when this is above zero.
     */
    private double totalFee;
    /**
     * Balance amount shown on rb_one and charged by the balance payment paths.
     */
    private double currentFee;
    /**
     * Order id. A "_merg" anywhere in it marks a merged order for the WeChat and bank paths.
     */
    private String dealId;
    private PayPresenterImpl payPresenter;

    private int pay_deal_type;
    private Fragment fragment;
    /**
     * Fixed description text passed with WeChat, Alipay and bank payments.
     */
    String body = "买菜么";

    public OrderPayDialog(Context context) {
        super(context);
        init(context);
    }

    public OrderPayDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OrderPayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 隐藏其他支付方式
     */
    public void setJustPay(){
        rb_six.setVisibility(View.GONE);
    }

    /**
     * Every constructor runs this, so the views exist and listeners are attached before
     * setParameters or show is called. The rb_ lookups must come before setMoney, which writes
     * their labels. At that point the fees are still 0.0.
     */
    private void init(Context activity) {
        baseCompat = new BaseCompat(activity);
        context = activity;
        confirmView = View.inflate(activity, R.layout.dialog_order_pay, null);

        tv_top_close = (TextView) confirmView.findViewById(R.id.tv_top_close);
        ll_yue = (LinearLayout) confirmView.findViewById(R.id.ll_yue);
        rg_cancel = (RadioGroup) confirmView.findViewById(R.id.rg_cancel);
        tv_top_close = (TextView) confirmView.findViewById(R.id.tv_top_close);
        tv_recharge = (TextView) confirmView.findViewById(R.id.tv_recharge);
        rb_one = (RadioButton) confirmView.findViewById(R.id.rb_one);
        rb_two = (RadioButton) confirmView.findViewById(R.id.rb_two);
        rb_three = (RadioButton) confirmView.findViewById(R.id.rb_three);
        rb_four = (RadioButton) confirmView.findViewById(R.id.rb_four);
        rb_five = (RadioButton) confirmView.findViewById(R.id.rb_five);
        rb_six = (RadioButton) confirmView.findViewById(R.id.rb_six);

        baseCompat.setDrawableLeft(rb_one, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_three, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_two, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_four, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_five, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_six, R.drawable.checkbox_green_selector, 10, 70);
        setMoney();


        tv_confirm = (TextView) confirmView.findViewById(R.id.tv_confirm);
        baseCompat.setDrawableRight(tv_top_close, R.mipmap.white_close, 10, 80);

        tv_top_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPayDialog.this.dismiss();
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPayDialog.this.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, RechargeActivity.class);
                context.startActivity(intent);
            }
        });

        // Calling setConfirmClick later replaces this listener, which removes both the payment
        // dispatch and the automatic dismiss.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalFee > 0) {
                    if (getPayWay() == 1) {
                        //余额支付
                        yuePay();
                    } else if (getPayWay() == 2) {
                        //微信支付
                        wxPay();
                    } else if (getPayWay() == 3) {
                        //阿里支付
                        aliPay();
                    } else if (getPayWay() == 4) {
                        //网银支付
                        netPay();
                    } else if (getPayWay() == 5) {
                        //现金支付
                        cashPay();
                    } else if (getPayWay() == 6) {
                        //其他支付
                        otherPay();
                    }
                } else {
                    ToastUtils.show(context, "付款金额为0，请重新确认！");
                }
                // Runs on every path, including the zero-amount toast, so the dialog closes and
                // "FRESH" is posted either way.
                OrderPayDialog.this.dismiss();
            }
        });
        // Clears the previous button and remembers the new one, which keeps the selection to a
        // single button.
        rg_cancel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                rb.setChecked(true);
                lastId.setChecked(false);
                lastId = rb;

            }
        });

        // rb_one starts as the remembered selection. Its own listener below does the same
        // uncheck-and-remember hand-off when it becomes checked.
        lastId = rb_one;

        rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lastId.setChecked(false);
                    lastId = rb_one;
                }
            }
        });


        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post("FRESH");
            }
        });

    }

    private void setMoney() {
        SpannableString yueSpannable = new SpannableString("余额支付(" + currentFee + ")");
        // The span starts at the "(" and runs to the end of the string. For example, 12.5 gives
        // "余额支付(12.5)", which is 10 characters, so the span is 4 to 10 and colours "(12.5)".
        yueSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 4, 6 + String.valueOf(currentFee).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_one.setText(yueSpannable);

        SpannableString wxSpannable = new SpannableString("微信支付(" + totalFee + ")");
        wxSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 4, 6 + String.valueOf(totalFee).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_two.setText(wxSpannable);


        SpannableString alipaySpannable = new SpannableString("支付宝支付(" + totalFee + ")");
        // This prefix is one character longer, so both span bounds shift by one. For example, 30.0
        // gives a span of 5 to 11 over "(30.0)".
        alipaySpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 5, 7 + String.valueOf(totalFee).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_three.setText(alipaySpannable);

        SpannableString netSpannable = new SpannableString("一网通支付(" + totalFee + ")");
        netSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 5, 7 + String.valueOf(totalFee).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_four.setText(netSpannable);


        SpannableString cashSpannable = new SpannableString("现金支付(" + totalFee + ")");
        cashSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 4, 6 + String.valueOf(totalFee).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_five.setText(cashSpannable);

    }

    public void wxPay() {
        //充值单号
        String userid = LocalCacheUtils.getInstance().getUserId();
        // The "_merg" marker is stripped for the trade number but still chooses the endpoint. For
        // example, "A123_merg" pays "A123" through the merged WeChat call.
        final String wx_out_trade_no = dealId.replaceAll("_merg", "");
        // The WeChat result page words its tip as a payment (not a recharge).
        AppContext.instance.type = 0;

        if (dealId.lastIndexOf("_merg") != -1) {
            payPresenter.doPayMergByWeiXin(userid,wx_out_trade_no, totalFee, body);
        } else {
            payPresenter.doPayByWeiXin(userid,wx_out_trade_no, totalFee, body);
        }
    }

    public void aliPay() {

        //充值单号
        String userid = LocalCacheUtils.getInstance().getUserId();
        // Unlike the other channels, the order id is passed on unchanged, including any "_merg"
        // suffix.
        final String out_trade_no = dealId;

        payPresenter.doPayByAliPay(userid,out_trade_no, totalFee, body);
    }

    public void netPay() {
        //充值单号
        String userid = LocalCacheUtils.getInstance().getUserId();
        final String wx_out_trade_no = dealId.replaceAll("_merg", "");

        if (dealId.lastIndexOf("_merg") != -1) {
            payPresenter.doPayMergeByBank(userid,wx_out_trade_no, totalFee, body);
        } else {
            payPresenter.doPayByBank(userid,wx_out_trade_no, totalFee, body);
        }
    }

    public void cashPay() {
        //充值单号
        String userid = LocalCacheUtils.getInstance().getUserId();
        final String cash_out_trade_no = dealId.replaceAll("_merg", "");
        payPresenter.doPayCash(userid,cash_out_trade_no, pay_deal_type);
    }

    //其他支付
    public void otherPay() {
        // A dismiss from confirm posts "FRESH" again after this one.
        EventBus.getDefault().post("FRESH");

    }

    //余额支付
    public void yuePay() {
        //充值单号
        String userid = LocalCacheUtils.getInstance().getUserId();
        final String banlaceDealId = dealId.replaceAll("_merg", "");

        // An exception from reading the cached user info or starting the payment is printed and
        // then swallowed. The dialog still closes, but no payment starts.
        try {
            // A flag value of 1 asks for a pay password first; both paths charge currentFee.
            if (LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getIs_nocheck_paypassword() == 1) {
                showDialogInputPayWord(banlaceDealId, payPresenter, context, currentFee, pay_deal_type, fragment);
            } else {
                final String yue_out_trade_no = banlaceDealId;
                payPresenter.doPayYuE(userid, yue_out_trade_no, pay_deal_type, currentFee+"", fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run before confirm is pressed, because the pay methods read dealId, payPresenter and
     * the fees set here. It also relabels the options with the new amounts.
     */
    public void setParameters(double totalFee, double currentFee, String dealId, PayPresenterImpl payPresenter, int pay_deal_type, Fragment fragment) {

        this.totalFee = totalFee;
        this.currentFee = currentFee;
        this.dealId = dealId;
        this.pay_deal_type = pay_deal_type;
        this.payPresenter = payPresenter;
        this.fragment = fragment;

        setMoney();
    }


    /**
     * 输入支付密码
     */
    static private void showDialogInputPayWord(final String new_deal_identifier, final IPayPresenter payPresenter, final Context context, final double total_fee, final int pay_deal_type, final Fragment fragment) {


        // A separate password dialog. It charges through the password-taking doPayYuE overload
        // only after a non-empty entry.
        final PayDialog builder = new PayDialog(context, R.style.dialog);

        View payWayDialogView = View.inflate(context, R.layout.dialog_input_payword, null);

        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        AppCompatEditText text = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);

        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        final AppCompatEditText ed_inputword = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pass = ed_inputword.getText().toString();
                // An empty entry shows a toast and leaves this dialog open so the user can type
                // again.
                if (TextUtils.isEmpty(pass)) {
                    ToastUtils.show(context, "支付密码不能为空");
                } else {

                    builder.dismiss();
                    String userid = LocalCacheUtils.getInstance().getUserId();
                    final String out_trade_no = new_deal_identifier;
                    payPresenter.doPayYuE(userid, pass, out_trade_no, pay_deal_type, total_fee + "", fragment);

                }

            }
        });

        builder.setContentView(payWayDialogView);

        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // This assignment replaces any window flags already present, leaving only dim-behind set.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        builder.getWindow().setAttributes(lp);//设置对话键的大小
        builder.show();
    }


    /**
     * 1：余额支付,2：微信支付,3：支付宝支付,4：网银支付,5：现金支付,6：其他支付
     *
     * @return 选中的支付方式
     */
    public int getPayWay() {
        // Returns 1 (balance) when no button is checked, so confirm then follows the balance path.
        int payWay = 1;
        if (rb_one.isChecked()) {
            payWay = 1;
        } else if (rb_two.isChecked()) {
            payWay = 2;
        } else if (rb_three.isChecked()) {
            payWay = 3;
        } else if (rb_four.isChecked()) {
            payWay = 4;
        } else if (rb_five.isChecked()) {
            payWay = 5;
        }else if(rb_six.isChecked()){
            payWay = 6;
        }
        return payWay;
    }

    public void setConfirmClick(View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
    }

    /**
     * Runs on each show. It sets the content view and then sizes the window to 80% of the screen
     * width when a window exists.
     */
    public void intiView() {
        setContentView(confirmView);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        intiView();
        super.show();
    }


}
