/*
 * Runs the SMS step of resetting the login password. sendSms validates the phone and requests a
 * code of type 7, and a successful send starts a one-minute countdown on the send label. doEnsure
 * checks the entered code against the phone captured at send time. On success it opens
 * SetPasswordActivity with that phone as an extra. A static instance lets that later screen finish
 * this one.
 */
package com.calmeria.purchase.start.register;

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
 * 重置登录密码：短信验证
 */

public class SetPasswordSmsActivity extends CommonSendSmsActivity implements ISendSmsView, ICheckCodeView {
    /**
     * The instance is set in onCreate and read by SetPasswordActivity after a successful reset, so
     * that screen can finish this one.
     */
    public static SetPasswordSmsActivity instance;
    private TextView tv_send_check_num;
    private TimeCount time;
    String phoneNumber;
    private IMyAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_send_check_num = getSendTextView();
        instance = this;
        setTitle("重置登录密码");
        initData();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        // The field is cleared only if it still points to this activity, so destroying an older
        // copy does not wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
        /**
         * 计时1分钟
         */
        time = new TimeCount(1 * 60 * 1000, 1000);
    }

    /**
     * 计时器类
     */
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
            tv_send_check_num.setText(millisUntilFinished / 1000 + "秒");
            tv_send_check_num.setPressed(true);
        }
    }

    @Override
    public void sendSms() {
        judgeInputIsLegal();
    }

    @Override
    public void doEnsure() {
        String checkNum = getCheckNum();
        if(TextUtils.isEmpty(checkNum)){
            showToast("请输入验证码");
        }else{
            // The phone comes from the last send, not from the field as it reads now. If no send
            // was made, phoneNumber is still null.
            presenter.doCheckSMSCode(phoneNumber,getCheckNum());
        }
    }

    private void judgeInputIsLegal() {
        phoneNumber = getPhoneNumber();
        if (ValidatorUtils.isMobilePhone(phoneNumber) == false) {
            showToast("请输入正确的手机号");
            return;
        }
        presenter.doSendSms(phoneNumber, 7);
    }

    @Override
    public void onSendSmsSucess() {
        ToastUtils.show(this, "验证码已发送，请注意查收");
        // The countdown starts only when the send succeeds. A failed send just shows the error and
        // leaves the label clickable.
        time.start();
    }

    @Override
    public void onSendSmsFail(String err) {
        ToastUtils.show(this, err);
    }

    @Override
    public void onCheckCodeSucess(NoReturnEntity msg) {
        // Any success callback moves on to the next screen, with no status-code check as in
        // SendSmsActivity.
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("phone", phoneNumber);
        startActivity(intent);
    }

    @Override
    public void onCheckCodeFail(String err) {
        ToastUtils.show(this, err);

    }
}
