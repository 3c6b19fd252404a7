/*
 * Drives the forgot-login-password flow on the shared SMS screen. A valid phone number sends a
 * code request, and success starts a 60-second countdown on the send button. Entering the code
 * checks it with the server, and a confirmed code opens ResetPasswordActivity with that phone. The
 * presenter answers through the ISendSmsView and ICheckCodeView callbacks. phoneNumber is the
 * state shared by the send, check and success steps.
 */
package com.calmeria.purchase.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.commonslibrary.commons.utils.ValidatorUtils;
import com.calmeria.purchase.base.CommonSendSmsActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.ICheckCodeView;
import com.calmeria.purchase.user.view.ISendSmsView;

/**
 * 重置用户登录密码
 * type定义：7忘记密码 8忘记支付密码
 */

public class ForgetPasswordActivity extends CommonSendSmsActivity implements ISendSmsView,ICheckCodeView {

    private IMyAccountPresenter presenter;
    private TimeCount time;
    private TextView tv_send_check_num;
    /**
     * Last phone number read from the input; it is set again in both sendSms and doEnsure, and
     * passed to the reset screen after a successful check.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_send_check_num = getSendTextView();
        setTitle("忘记密码");
        initData();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
        // 60 s in total with 1 s ticks, so the send button stays locked for one minute after each
        // successful send.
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
            showToast("请输入验证码");
        } else {
            // The number is read again here so the code is checked against the phone currently
            // typed, and that same value reaches onCheckCodeSucess.
            phoneNumber = getPhoneNumber();
            if (ValidatorUtils.isMobilePhone(phoneNumber)) {
                presenter.doCheckSMSCode(phoneNumber,getCheckNum());
            } else {
                showToast("请输入正确的手机号");
            }
        }
    }



    private void judgeInputIsLegal() {
        phoneNumber = getPhoneNumber();
        if (ValidatorUtils.isMobilePhone(phoneNumber)) {

            presenter.doSendSms(phoneNumber, 7);

        } else {
            showToast("请输入正确的手机号");
        }
    }


    @Override
    public void onSendSmsSucess() {
        ToastUtils.show(this,"验证码已发送，请注意查收");
        time.start();
    }

    @Override
    public void onSendSmsFail(String err) {
        ToastUtils.show(this,err);
    }

    @Override
    public void onCheckCodeSucess(NoReturnEntity msg) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("phone",phoneNumber);
        startActivity(intent);
    }

    @Override
    public void onCheckCodeFail(String err) {
        ToastUtils.show(this,err);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the button after the activity is gone.
        time.cancel();
        super.onDestroy();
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
            // Shows whole seconds left, truncated: 45300 ms left shows 45秒.
            tv_send_check_num.setText(millisUntilFinished / 1000 + "秒");
            tv_send_check_num.setPressed(true);
        }
    }

}
