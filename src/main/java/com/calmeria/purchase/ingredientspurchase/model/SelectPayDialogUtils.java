/*
 * Builds and shows a bottom-anchored payment dialog that lets the user settle one deal by balance,
 * WeChat, Alipay, cash or bank card, then hands the choice to an IPayPresenter. The deal
 * identifier and both amounts are captured by the click listeners. Each listener dismisses the
 * dialog before calling the presenter. A balance payment may go through a second password dialog,
 * built by showDialogInputPayWord, when the cached user info asks for one.
 */
package com.calmeria.purchase.ingredientspurchase.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.presenter.IPayPresenter;
import com.calmeria.purchase.view.PayDialog;

public class SelectPayDialogUtils {

    /**
     * totalFee is charged by every channel except balance, which charges doubleSvipFee instead;
     * pay_deal_type and fragment are passed on only to the balance and cash presenter calls.
     */
    public static void showSelectDialog(double totalFee, double doubleSvipFee, String new_deal_identifier, IPayPresenter presenter, Context context, int pay_deal_type, Fragment fragment) {
        // With no identifier there is nothing to pay against, so no dialog is built at all.
        if (new_deal_identifier == null)
            return;
        // Each amount is rounded to two decimals by ArithUtils as a string, then parsed back, so
        // the shown and charged values match; a trailing zero is lost on display, e.g. 12.50 later
        // prints as "￥12.5元".
        final double total_fee = Double.parseDouble(ArithUtils.convertTwoDecimal(totalFee));
        final double total_vip_fee = Double.parseDouble(ArithUtils.convertTwoDecimal(doubleSvipFee));
        final PayDialog builder = new PayDialog(context, R.style.dialog);

        View payWayDialogView = View.inflate(context, R.layout.dialog_select_payment, null);
        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        RelativeLayout rl_yve = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_yve);
        TextView tv_yve_money = (TextView) payWayDialogView.findViewById(R.id.tv_yve_money);
        RelativeLayout rl_wei_xin = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_wei_xin);
        TextView tv_wei_xin_money = (TextView) payWayDialogView.findViewById(R.id.tv_wei_xin_money);
        RelativeLayout rl_zhfb = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_zhfb);
        TextView tv_zhfb_money = (TextView) payWayDialogView.findViewById(R.id.tv_zhfb_money);
        RelativeLayout rl_cash = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_cash);
        TextView tv_cash_money = (TextView) payWayDialogView.findViewById(R.id.tv_cash_money);
        RelativeLayout rl_bank = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_bank);
        TextView tv_bank_money = (TextView) payWayDialogView.findViewById(R.id.tv_bank_money);

        String gradeName = "普通会员";
        // Grades 0 to 3 each pick a label for the balance line; any other grade keeps the grade-0
        // default set just above.
        int grade = LocalCacheUtils.getInstance().getUserGrade();
        if (grade == 0) {
            gradeName = "普通会员";
        } else if (grade == 1) {
            gradeName = "VIP会员";
        } else if (grade == 2) {
            gradeName = "黄金会员";
        } else if (grade == 3) {
            gradeName = "白金会员";
        }

        // Only the balance row shows the member price and grade label; the four other rows share
        // the plain total below.
        String yuemoney = "￥" + total_vip_fee + "元" + "(" + gradeName + ")";
        tv_yve_money.setText(yuemoney);
        String money = "￥" + total_fee + "元";
        tv_zhfb_money.setText(money);
        tv_wei_xin_money.setText(money);
        tv_cash_money.setText(money);
        tv_bank_money.setText(money);

        final String userid = LocalCacheUtils.getInstance().getUserId();
        final String body = "买菜么";

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        rl_yve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Every occurrence of "_merg" is removed, so a merged identifier is paid on
                // balance under its base identifier.
                final String banlaceDealId = new_deal_identifier.replaceAll("_merg", "");
                try {
                    // A flag value of 1 routes through the password dialog, which receives the
                    // already stripped identifier; any other value pays at once without a
                    // password. Unlike the other rows, this path does not check that the amount is
                    // above zero.
                    if (LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getIs_nocheck_paypassword()==1){
                        showDialogInputPayWord(banlaceDealId,presenter,context,total_vip_fee,pay_deal_type,fragment);
                    }else{
                        final String yue_out_trade_no = banlaceDealId;
                        presenter.doPayYuE(userid, yue_out_trade_no, pay_deal_type,total_vip_fee+"",fragment);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        rl_wei_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero or negative total never reaches the presenter: the user gets a toast and
                // the dialog still closes.
                if (total_fee > 0) {
                    builder.dismiss();
                    // 微信支付
                    final String wx_out_trade_no = new_deal_identifier.replaceAll("_merg", "");
                    // Merged deals are detected from the raw identifier before stripping, e.g.
                    // "123_merg" goes to doPayMergByWeiXin as "123", and "123" goes to
                    // doPayByWeiXin unchanged.
                    if (new_deal_identifier.lastIndexOf("_merg") != -1) {
                        presenter.doPayMergByWeiXin(userid, wx_out_trade_no, total_fee, body);
                    } else {
                        presenter.doPayByWeiXin(userid, wx_out_trade_no, total_fee, body);
                    }
                } else {
                    ToastUtils.show(context, "付款金额为0，请重新确认！");
                    builder.dismiss();
                }
            }
        });
        rl_zhfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total_fee > 0) {
                    builder.dismiss();
                    // 支付宝支付
                    final String out_trade_no = new_deal_identifier;
                    presenter.doPayByAliPay(userid, out_trade_no, total_fee, body);
                } else {
                    ToastUtils.show(context, "付款金额为0，请重新确认！");
                    builder.dismiss();
                }
            }
        });
        rl_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total_fee > 0) {
                    builder.dismiss();
                    //现金支付
                    final String cash_out_trade_no = new_deal_identifier.replaceAll("_merg", "");
                    presenter.doPayCash(userid, cash_out_trade_no, pay_deal_type);
                } else {
                    ToastUtils.show(context, "付款金额为0，请重新确认！");
                    builder.dismiss();
                }
            }
        });
        rl_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total_fee > 0) {
                    builder.dismiss();
                    // 银行卡支付
                    final String wx_out_trade_no = new_deal_identifier.replaceAll("_merg", "");
                    // Same merged test as WeChat, choosing between the two bank presenter methods.
                    if (new_deal_identifier.lastIndexOf("_merg") != -1) {
                        presenter.doPayMergeByBank(userid, wx_out_trade_no, total_fee, body);
                    } else {
                        presenter.doPayByBank(userid, wx_out_trade_no, total_fee, body);
                    }
                } else {
                    ToastUtils.show(context, "付款金额为0，请重新确认！");
                    builder.dismiss();
                }
            }
        });


        // Window attributes are set after the content view and before show, so the sizing is in
        // place when the dialog first appears.
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog spans the full screen width and is anchored to the bottom with the slide
        // animation style.
        lp.width = (int) (DeviceUtils.getScreenWidth(context)) * 1;
        builder.getWindow().setAttributes(lp);

        Window window = builder.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        builder.show();
    }



    /**
     * The identifier arrives already stripped of "_merg"; total_fee is the member amount, sent as
     * a string.
     */
    private static void showDialogInputPayWord(String new_deal_identifier, IPayPresenter presenter, Context context, double total_fee, int pay_deal_type, Fragment fragment) {
        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_input_payword, null);
        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        AppCompatEditText ed_inputword = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        AppCompatEditText ed_inputword1 = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read from the same field id looked up as ed_inputword, so both
                // variables point to one view.
                String pass = ed_inputword1.getText().toString();
                // An empty password keeps the dialog open and only shows a toast, so the user can
                // retry.
                if (TextUtils.isEmpty(pass)){
                    ToastUtils.show(context,"支付密码不能为空");
                }else{
                    builder.dismiss();
                    final String userid = LocalCacheUtils.getInstance().getUserId();
                    String out_trade_no = new_deal_identifier;
                    // This overload adds the password between the user id and the trade number;
                    // the other arguments match the direct balance call.
                    presenter.doPayYuE(userid,pass, out_trade_no, pay_deal_type,total_fee+"",fragment);
                }

            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The password dialog takes 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
        lp.softInputMode = 5;
        // Assigning the flags replaces any existing window flags with FLAG_DIM_BEHIND alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        builder.getWindow().setAttributes(lp);

        builder.show();
    }

    /**
     * Divides the value by 3 before scaling by screen density and truncating, e.g. px 90 with
     * density 2.0 gives 90 / 3 × 2 = 60.
     */
    public static int convertDp(int px, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / 3.0 * scale);
    }

}
