/*
 * Forgot-password screen built on the shared SMS form. Send checks the phone number, asks the
 * presenter to send a code with the value 7, and on success starts a one-minute countdown on the
 * send button. Confirm needs a non-empty code and a valid number, has the presenter check the
 * code, and on success opens ResetPasswordActivity with the number in the "phone" extra.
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
 * 忘记密码页面
 *
 */
public class ForgetPasswordActivity  extends CommonSendSmsActivity implements ISendSmsView, ICheckCodeView {
    private IMyAccountPresenter presenter;

    /**
     * Counts down 60000 ms in 1000 ms steps and blocks repeat sends until it finishes.
     */
    private TimeCount time;

    // 验证码按钮
    private TextView tv_send_check_num;

    // 电话号码
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class supplies the send button that the countdown disables and relabels.
        tv_send_check_num = getSendTextView();
        setTitle("忘记密码");
        initData();
    }

    private void initData() {
        // 初始化presenter
        presenter = new MyAccountPresenterImpl(this);
        // 验证码倒计时一分钟
        time = new TimeCount(60000, 1000);
    }

    // 发送验证码
    @Override
    public void sendSms() {
        judgeInputIsLegal();
    }

    @Override
    public void doEnsure() {

        if (TextUtils.isEmpty(getCheckNum())) {
            showToast("请输入验证码");
        } else {
            // The number is read again here, so the number checked with the code is what the field
            // holds now, and it is the number forwarded on success.
            phoneNumber = getPhoneNumber();
            if (ValidatorUtils.isMobilePhone(phoneNumber)) {
                presenter.doCheckSMSCode(phoneNumber, getCheckNum());
            } else {
                showToast("请输入正确的手机号");
            }

        }
    }


    private void judgeInputIsLegal() {

        phoneNumber = getPhoneNumber();

        if (ValidatorUtils.isMobilePhone(phoneNumber)) {
            presenter.doSendSms(phoneNumber,7);
        } else {
            showToast("请输入正确的手机号");
        }
    }

    @Override
    public void onSendSmsSucess() {
        ToastUtils.show(this,"验证码已发送，请注意查收");
        // The countdown starts only after the server accepts the send, so a failed send leaves the
        // button usable.
        time.start();
    }

    @Override
    public void onSendSmsFail(String err) {
        ToastUtils.show(this,err);
    }

    @Override
    public void onCheckCodeSucess(NoReturnEntity msg) {
        // phoneNumber still holds the number validated in doEnsure when this callback runs.
        Intent intent = new Intent(this,ResetPasswordActivity.class);
        intent.putExtra("phone",phoneNumber);
        startActivity(intent);
    }

    @Override
    public void onCheckCodeFail(String err) {
        ToastUtils.show(this,err);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the activity is gone.
        time.cancel();
        super.onDestroy();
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

            // Whole seconds left, rounded down: 59500 ms shows "59秒".
            tv_send_check_num.setText(millisUntilFinished / 1000 + "秒");

            tv_send_check_num.setPressed(true);
        }
    }

}
