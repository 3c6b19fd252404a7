/*
 * Top-up screen for the user's account balance. It shows the cached balance, or queries it through
 * MyAccountPresenterImpl when the cache lacks it. It lets the user pick a preset amount or type
 * one, and choose a payment radio button. The recharge button validates the amount and passes it
 * to the pay presenter, which reports back through the view callbacks implemented here: these open
 * a tip screen, open the bank web page, or finish. A text watcher keeps the preset highlight in
 * step with the typed amount, and touches outside the focused EditText hide the keyboard.
 */
package com.calmeria.purchase.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.user.model.domain.PayBankBean;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.IPayPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.presenter.PayPresenterImpl;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.calmeria.purchase.user.view.IRechargeBankView;
import com.calmeria.purchase.user.view.IRechargeByAliView;
import com.calmeria.purchase.user.view.IRechargeByWeiXinView;

/**
 * 账户充值
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, IRechargeByAliView, IRechargeByWeiXinView, IMyAccountView, IRechargeBankView {

    /**
     * Preset tiles: bt_500 fills in 100, bt_1000 fills in 1000 and bt_2000 fills in 4999 (see
     * onClick); tv_100, tv_1000 and tv_4999 are their labels, recolored together with them.
     */
    private LinearLayout bt_500;
    private LinearLayout bt_1000;
    private LinearLayout bt_2000;
    private Button bt_Immediate_recharge;
    private RadioGroup rg_pay_type;
    private RadioButton rb_ailipay;
    private RadioButton rb_bank_way;
    private RadioButton rb_weixinpay;

    private EditText et_recharge_money;
    private TextView tv_bar_title;
    private TextView tv_available_balance;

    /**
     * Built in onCreate with this activity as its view, so its results arrive in the
     * onRechargeBy...Success/Failed callbacks below.
     */
    private IPayPresenter payPresenter;
    private TextView tv_100;
    private TextView tv_1000;
    private TextView tv_4999;
    private TextView tv_recharge_tips;

    /**
     * REQUEST_BANK tags the PayWebViewActivity launch; onActivityResult acts only when that
     * request returns RESULT_BANK.
     */
    public static final int REQUEST_BANK = 1122;
    public static final int RESULT_BANK = 1123;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        AppContext.instance.type=1;
        setIsCanFinish(this, true);
        payPresenter = new PayPresenterImpl(this, this);
        // The order matters: initTitleBar and initView must bind the views before getUserInfo
        // writes the balance and setOnclcik attaches listeners, or those fields are still null.
        initTitleBar();
        initView();
        getUserInfo();
        setOnclcik();
    }

    private void setOnclcik() {
        bt_Immediate_recharge.setOnClickListener(this);
        bt_500.setOnClickListener(this);
        bt_1000.setOnClickListener(this);
        bt_2000.setOnClickListener(this);
        findViewAndSetTouchListener(R.id.bt_Immediate_recharge);
        tv_recharge_tips.setOnClickListener(this);
        // Also fires when onClick sets a preset amount, so the highlight is recomputed after each
        // setText.
        et_recharge_money.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void onQueryUserInfoSucess(UserInfo.BackinfoBean userInfoBean) {
        String money = LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getMoney();
        if (TextUtils.isEmpty(money)) {
            tv_available_balance.setText("￥---");
        } else {
            tv_available_balance.setText(PriceFormatUtils.formatPrice("", "元", this, money));
        }
    }

    @Override
    public void onQueryUserInfoFail(String err) {

    }

    @Override
    public void onRechargeByBankSuccess(PayBankBean.DataBean result) {
        Intent intent = new Intent(this, PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_BANK);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, for example the page closed without RESULT_BANK, is ignored and the
        // screen stays as it is.
        if (requestCode == REQUEST_BANK && resultCode == RESULT_BANK) {
            if (data != null) {
                // A missing "result" extra reads as false and shows the failure tip, and the
                // screen stays open so the user can retry.
                boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    startTip("充值成功", "充值成功！", "支付成功，感谢您的支持！", "返回", "返回商城首页");
                    finish();

                } else {
                    startTip("充值失败", "充值失败！", "", "继续充值", "返回商城首页");
                }
            }
        }
    }

    @Override
    public void onRechargeByBankFailed(String errorMessage) {
        ToastUtils.show(this, errorMessage);
    }

    /**
     * Uses the cached balance only when user info, backinfo and money are all present; otherwise
     * it asks the server by user id and the answer arrives in onQueryUserInfoSucess.
     */
    private void getUserInfo() {
        if (LocalCacheUtils.getInstance().getUserInfo() != null
                && LocalCacheUtils.getInstance().getUserInfo().getBackinfo() != null
                && !TextUtils.isEmpty(LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getMoney())) {
            String money = LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getMoney();
            if (TextUtils.isEmpty(money)) {
                tv_available_balance.setText("￥---");
            } else {
                tv_available_balance.setText(PriceFormatUtils.formatPrice("", "元", this, money));
            }
        } else {
            MyAccountPresenterImpl presenter = new MyAccountPresenterImpl(this);
            presenter.doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
        }
    }


    private void initView() {
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
        tv_recharge_tips = (TextView) findViewById(R.id.tv_recharge_tips);
        tv_100 = (TextView) findViewById(R.id.tv_100);
        tv_1000 = (TextView) findViewById(R.id.tv_1000);
        tv_4999 = (TextView) findViewById(R.id.tv_4999);
        bt_500 = (LinearLayout) findViewById(R.id.bt_500);
        bt_1000 = (LinearLayout) findViewById(R.id.bt_1000);
        bt_2000 = (LinearLayout) findViewById(R.id.bt_2000);
        bt_Immediate_recharge = (Button) findViewById(R.id.bt_Immediate_recharge);

        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        rb_ailipay = (RadioButton) findViewById(R.id.rb_ailipay);
        rb_weixinpay = (RadioButton) findViewById(R.id.rb_weixinpay);
        rb_bank_way = (RadioButton) findViewById(R.id.rb_bank_way);
        // Keeps the soft keyboard from opening on the amount field when the screen appears.
        KeyBoadUtils.hideSoftKeyboard(this,et_recharge_money);

        setDrawableLeft(tv_recharge_tips,R.mipmap.bigmark,10,60);
    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        /** 返回按钮 */
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bar_title.setText("账户充值");
    }

    @Override
    public void onClick(View v) {

        // Each preset writes its amount, moves the cursor to the end and highlights its tile.
        switch (v.getId()) {
            case R.id.bt_500:
                et_recharge_money.setText("100");
                et_recharge_money.setSelection("100".length());
                vip();
                break;
            case R.id.bt_1000:
                et_recharge_money.setText("1000");
                et_recharge_money.setSelection("1000".length());
                goldVip();
                break;
            case R.id.bt_2000:
                et_recharge_money.setText("4999");
                et_recharge_money.setSelection("4999".length());
                // The watcher alone would stop at goldVip for "4999", because its top tier needs
                // more than 4999, so svip() is needed here to highlight bt_2000.
                svip();
                break;
            case R.id.tv_recharge_tips:

                Bundle bundle = new Bundle();
                bundle.putString("title", "会员充值说明");
                startActivity(VipTipsActivity.class, bundle);
                break;
            case R.id.bt_Immediate_recharge:

                String account = LocalCacheUtils.getInstance().getUserId();
                String body = "买菜么充值";
                String number = et_recharge_money.getText().toString();
                try {
                    // Empty input gets its own message before parsing.
                    if (TextUtils.isEmpty(number)) {
                        ToastUtils.show(this, "输入金额不能为空");
                        return;
                    }
                    // Input such as "." or "1.2.3" throws here. It is caught below and a toast
                    // is shown.
                    double mTotal_fee = Double.parseDouble(number);

                    // Catches input that parses to zero, such as "0" or "0.00".
                    if (mTotal_fee <= 0) {
                        ToastUtils.show(this, "输入金额不合法，请重新输入");
                        return;
                    }
                    // Only the checked radio button decides the channel; if none is checked,
                    // nothing is sent.
                    if (rb_ailipay.isChecked()) {

                        // The order number is "<userId>_<currentTimeMillis>", while the WeiXin
                        // branch uses the milliseconds alone.
                        String out_trade_no = account + "_" + System.currentTimeMillis();

                        payPresenter.doRechargeByAli(account, out_trade_no, mTotal_fee, body);

                    } else if (rb_weixinpay.isChecked()) {

                        String out_trade_no = System.currentTimeMillis() + "";

                        payPresenter.doRechargeByWeiXin(account, out_trade_no, mTotal_fee, body);
                    } else if (rb_bank_way.isChecked()) {
                        // The bank channel gets an empty order number and the user name rather
                        // than the user id.
                        String out_trade_no = "";
                        String userName = LocalCacheUtils.getInstance().getUserName();
                        payPresenter.doRechargeByBank(out_trade_no, mTotal_fee, userName);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.show(this, "输入金额不合法，请重新输入");
                }
                break;
        }
    }

    /**
     * Each of svip, goldVip and vip paints exactly one tile with green_bg and the accent color and
     * resets the other two to gray.
     */
    private void svip() {
        bt_500.setBackgroundResource(R.drawable.gray_bg);
        tv_100.setTextColor(0xff666666);
        bt_1000.setBackgroundResource(R.drawable.gray_bg);
        tv_1000.setTextColor(0xff666666);
        bt_2000.setBackgroundResource(R.drawable.green_bg);
        tv_4999.setTextColor(0xff1ec551);
    }

    private void goldVip() {
        bt_500.setBackgroundResource(R.drawable.gray_bg);
        tv_100.setTextColor(0xff666666);
        bt_1000.setBackgroundResource(R.drawable.green_bg);
        tv_1000.setTextColor(0xff1ec551);
        bt_2000.setBackgroundResource(R.drawable.gray_bg);
        tv_4999.setTextColor(0xff666666);
    }

    private void vip() {
        bt_500.setBackgroundResource(R.drawable.green_bg);
        tv_100.setTextColor(0xff1ec551);
        bt_1000.setBackgroundResource(R.drawable.gray_bg);
        tv_1000.setTextColor(0xff666666);
        bt_2000.setBackgroundResource(R.drawable.gray_bg);
        tv_4999.setTextColor(0xff666666);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens BaseTipActivity with five strings under the keys title, mainTips, tips, right and
     * left; it does not finish this screen, and the callers decide that.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {

        Bundle bundles = new Bundle();
        bundles.putString("title", title);
        bundles.putString("mainTips", mainTips);
        bundles.putString("tips", tips);
        bundles.putString("right", right);
        bundles.putString("left", left);

        Intent intent = new Intent(this, BaseTipActivity.class);
        intent.putExtras(bundles);
        startActivity(intent);
    }

    /**
     * 支付宝支付成功
     */
    @Override
    public void onRechargeByAliSuccess(String result) {
        // Finishing after starting the tip means pressing back from the tip does not return to
        // this screen.
        startTip("充值成功", "充值成功！", "支付成功，感谢您的支持！", "返回", "返回商城首页");
        finish();
    }

    /**
     * 支付宝支付失败
     */
    @Override
    public void onRechargeByAliFailed(String errorMessage) {
        // trim() requires a non-null errorMessage; the screen stays open so the user can try
        // again.
        startTip("充值失败", "充值失败！", errorMessage.trim(), "继续充值", "返回商城首页");
    }

    /**
     * 微信支付成功
     */
    @Override
    public void onRechargeByWeiXinSuccess(String result) {
        // Neither finishes nor shows a tip here; it only registers this activity with AppContext's
        // finish list.
        AppContext.instance.addFinishActivity(this);
    }

    /**
     * 微信支付失败
     */
    @Override
    public void onRechargeByWeiXinFailed(String errorMessage) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, a tap outside the focused EditText hides the keyboard, and the tap is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyBoadUtils.hideSoftKeyboard(this,et_recharge_money);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies strictly outside its window
     * bounds. For a field at left 20, top 300, width 600 and height 100, a tap counts as inside
     * only when 20<x<620 and 300<y<400; a tap exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The tier checks run in order and each later call overrides the earlier one, so the highest
     * tier reached wins. For 1500, vip() runs and then goldVip(), so bt_1000 ends up highlighted.
     * For 50, only bt_500 is grayed and the other tiles keep their previous colors. For 0, nothing
     * changes.
     */
    class EditChangedListener implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips text whose first dot is its last character, such as "12.". It also skips empty
            // text, where indexOf gives -1 and length-1 is also -1.
            if (s.toString().indexOf(".") != s.length() - 1 && s.length() > 0 && s != null) {
                double money = Double.parseDouble(s.toString());
                if (money > 0) {
                    bt_500.setBackgroundResource(R.drawable.gray_bg);
                    tv_100.setTextColor(0xff666666);
                }
                if (money >= 100) {
                    vip();
                }
                if (money >= 1000) {
                    goldVip();
                }
                // The comparison is strict, so a typed 4999 leaves bt_1000 highlighted, and 5000
                // highlights bt_2000.
                if (money > 4999) {
                    svip();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
