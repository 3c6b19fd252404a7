/*
 * Reset-payment-password screen on the same SMS form and flow as the forgot-password screen,
 * sending the value 8 and opening ResetPayPasswordActivity. Each presenter request opens a loading
 * dialog first, and every send or check callback closes it. A static field exposes the live
 * instance to other code.
 */
package com.calmeria.purchase.start.register;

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
 * 重置支付密码页面
 */
public class ForgetPayPasswordActivity extends CommonSendSmsActivity implements ISendSmsView, ICheckCodeView {
    private IMyAccountPresenter presenter;
    private TimeCount time;
    /**
     * Points to the newest live instance and is set back to null when that instance is destroyed.
     */
    public static ForgetPayPasswordActivity instance=null;
    // 验证码按钮
    private TextView tv_send_check_num;
    // 电话号码
    String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on each creation, so a newer instance replaces an older one.
        instance = this;
        setTitle("重置支付密码");
        tv_send_check_num = getSendTextView();
        initData();
    }
    private void initData() {

        presenter = new MyAccountPresenterImpl(this);
        // 验证码倒计时一分钟
        time = new TimeCount(60000, 1000);

    }

    @Override
    public void sendSms() {
        judgeInputIsLegal();
    }

    @Override
    public void doEnsure() {

        // The code is checked against phoneNumber as it was stored on the last send, not the
        // current field text; before any send it is still null.
        if (TextUtils.isEmpty(getCheckNum())) {
            showToast("你还没有输入验证码");
        } else {
            ((BasePresenter) presenter).openLoadingDialog(this);
            presenter.doCheckSMSCode(phoneNumber, getCheckNum());
        }

    }

    private void judgeInputIsLegal() {

        phoneNumber = getPhoneNumber();
        // The dialog is opened only for a valid number, so every open is followed by one of the
        // two send callbacks that close it.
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
        // The dialog is closed before the toast and the countdown, on success and on failure
        // alike.
        ToastUtils.show(this, "验证码已发送，请注意查收");
        time.start();
    }

    @Override
    public void onSendSmsFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, err);
    }

    @Override
    public void onCheckCodeSucess(NoReturnEntity msg) {
        ((BasePresenter) presenter).closeLoadingDialog();
        Intent intent = new Intent(this, ResetPayPasswordActivity.class);
        intent.putExtra("phone", phoneNumber);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        // Clears the field only if it still points here, so destroying an older copy does not
        // clear a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCheckCodeFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, err);
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_send_check_num.setText("获取验证码");
            tv_send_check_num.setClickable(true);
            tv_send_check_num.setPressed(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_send_check_num.setClickable(false);

            tv_send_check_num.setText(millisUntilFinished / 1000 + "秒");

            tv_send_check_num.setPressed(true);
        }
    }

}
