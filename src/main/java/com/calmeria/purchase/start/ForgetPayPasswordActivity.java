/*
 * Runs the reset-payment-password flow on the shared SMS screen. A valid phone number requests a
 * code of type 8, and success starts a one-minute countdown on the send button. A confirmed code
 * opens ResetPayPasswordActivity with the phone. Every request opens the presenter's loading
 * dialog, and each of the four presenter callbacks closes it. A static reference to the live
 * instance is kept while it exists.
 */
package com.calmeria.purchase.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.commonslibrary.commons.utils.ValidatorUtils;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.CommonSendSmsActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.ICheckCodeView;
import com.calmeria.purchase.user.view.ISendSmsView;

/**
 * 重置用户支付密码
 * type定义：7忘记密码 8忘记支付密码
 */

public class ForgetPayPasswordActivity extends CommonSendSmsActivity implements ISendSmsView,ICheckCodeView {

    private IMyAccountPresenter presenter;
    private TimeCount time;
    private TextView tv_send_check_num;
    /**
     * Set only by a valid send request; doEnsure passes this stored value, not the current input,
     * so it relies on sendSms having run first.
     */
    String phoneNumber;
    /**
     * Holds the running activity from onCreate until its own onDestroy.
     */
    public static ForgetPayPasswordActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setTitle("重置支付密码");
        tv_send_check_num = getSendTextView();
        initData();
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        // Clearing only when it still points here keeps a newer instance, created before this one
        // is destroyed, from being wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void sendSms() {
        judgeInputIsLegal();
    }

    @Override
    public void doEnsure() {
//        跳转到重置密码的页面
        String checkNum = getCheckNum();
        if (TextUtils.isEmpty(checkNum)) {
            showToast("你还没有输入验证码");
        } else {
            ((BasePresenter) presenter).openLoadingDialog(this);
            presenter.doCheckSMSCode(phoneNumber,getCheckNum());
        }
    }



    private void judgeInputIsLegal() {
        phoneNumber = getPhoneNumber();
        if (ValidatorUtils.isMobilePhone(phoneNumber)) {
            ((BasePresenter) presenter).openLoadingDialog(this);
            presenter.doSendSms(phoneNumber, 8);

        } else {
            showToast("请输入正确的手机号");
        }
    }


    @Override
    public void onSendSmsSucess() {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,"验证码已发送，请注意查收");
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button usable.
        time.start();
    }

    @Override
    public void onSendSmsFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,err);
    }

    @Override
    public void onCheckCodeSucess(NoReturnEntity msg) {
        ((BasePresenter) presenter).closeLoadingDialog();
        Intent intent = new Intent(this, ResetPayPasswordActivity.class);
        intent.putExtra("phone",phoneNumber);
        startActivity(intent);
    }

    @Override
    public void onCheckCodeFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,err);
    }

    //自定义内部类：实现倒计时功能
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_send_check_num.setText("获取验证码");
            tv_send_check_num.setClickable(true);
            tv_send_check_num.setPressed(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send_check_num.setClickable(false);
            // Shows whole seconds left; for example, 12800 ms becomes 12秒 while the button stays
            // unclickable.
            tv_send_check_num.setText(millisUntilFinished / 1000 + "秒");
            tv_send_check_num.setPressed(true);
        }
    }

}
