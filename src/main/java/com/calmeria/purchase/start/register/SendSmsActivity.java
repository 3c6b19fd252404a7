/*
 * Runs the first step of registration: it sends an SMS code to a phone number, then checks that
 * code before opening RegisteredActivity. The two text watchers keep a bit mask up to date, and
 * the register button is enabled only when both inputs hold text. A tap on send validates the
 * phone and asks the presenter for the SMS. A success or most failures then start a countdown that
 * blocks the send label. A tap on register sends the phone and code for checking. On a 200 status,
 * both values are forwarded as intent extras.
 */
package com.calmeria.purchase.start.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.PhoneUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.commonslibrary.commons.utils.ValidatorUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.ICheckCodeView;
import com.calmeria.purchase.user.view.ISendSmsView;
import com.calmeria.purchase.view.CircleImageView;

import qiu.niorgai.StatusBarCompat;

/**
 * 注册页面
 */
public class SendSmsActivity extends BaseActivity implements ISendSmsView,ICheckCodeView {


    private EditText edit_phone;
    private EditText et_check_number;
    private TextView tv_send_check_num;
    private TextView tv_regist;
    private CircleImageView image;
    private TimeCount time;
    /**
     * Bit 0x01 is set while the phone field is empty, and bit 0x10 is set while the code field is
     * empty. The start value 17 (0x11) means both fields are empty, which matches the disabled
     * button set in initView.
     */
    private int flag = 17;//标记注册按钮是否可用

    /**
     * The title bar's right icon dials this number.
     */
    private static final String phonNumber="400-0000-000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        hideKeyboardByLayout(findViewById(R.id.ll_send_sms_root));
        initView();
        initTitleBar();
        initData();
        initLister();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The status bar colour is set again on each onStart, so it is restored whenever the
        // screen comes back into view.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.C_1ec551));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from updating the label after the activity is gone. The
        // timer is never null here because initData creates it in onCreate.
        time.cancel();
        super.onDestroy();
    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_back.setImageResource(R.mipmap.registered_big);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setText("");
        tv_bar_title.setTextColor(ContextCompat.getColor(this, R.color.C_FFFFFF));
        tv_bar_right.setBackgroundResource(R.mipmap.signup_tele_white);
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while dialing is only printed, so a failed call cannot
                // crash the screen.
                try {
                    PhoneUtils.call(SendSmsActivity.this, phonNumber);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initLister() {
        tv_send_check_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeInputIsLegal();
            }
        });
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSmsCode();
            }
        });
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)){
                    // Masking with 0x10 clears the phone bit and keeps the code bit. For example,
                    // typing a phone from the start value gives 17 & 0x10 = 16, and the button
                    // stays disabled.
                    flag = flag&0x10;
                }else {
                    flag = flag|1;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        et_check_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    // Masking with 1 clears the code bit and keeps the phone bit. Continuing the
                    // example, 16 & 1 = 0, so checkRegister then enables the button.
                    flag = flag&1;
                }else{
                    flag = flag|0x10;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    private void checkRegister(){
        // The button is enabled only when both bits are clear, which means both fields hold text.
        if((flag&0x11) == 0){
            tv_regist.setEnabled(true);
        }else{
            tv_regist.setEnabled(false);
        }
    }

    private String checkNum;//验证码
    private String phone;//手机号

    /**
     * 检查短信验证码
     */
    private void checkSmsCode() {
        checkNum = et_check_number.getText().toString();
        // The code is checked first, then the phone format. The phone is saved only when it is
        // valid, and it is then reused in onCheckCodeSucess as an extra.
        if (TextUtils.isEmpty(checkNum)){
            ToastUtils.show(this,"请输入验证码！");
        }else if (ValidatorUtils.isMobilePhone(edit_phone.getText().toString()) == true) {
            phone = edit_phone.getText().toString();
            presenter.doCheckSMSCode(phone,checkNum);
            presenter.openLoadingDialog(this);
        } else {
            ToastUtils.show(this, "请输入正确的手机号！");
        }
    }

    private MyAccountPresenterImpl presenter;

    private void initView() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        et_check_number = (EditText) findViewById(R.id.et_check_number);
        tv_send_check_num = (TextView) findViewById(R.id.tv_send_check_num);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        image = (CircleImageView) findViewById(R.id.image);
        tv_regist.setEnabled(false);
        tv_regist.setPressed(false);
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
        /**
         * 计时2分钟
         */
        time = new TimeCount(2 * 60 * 1000, 1000);
    }

    @Override
    public void onCheckCodeSucess(NoReturnEntity msg) {
        presenter.closeLoadingDialog();
        // A success callback alone is not enough: only status code 200 moves on to
        // RegisteredActivity. Any other code shows the wrong-code message.
        if(msg.getStatus().getCode() == 200){
            Intent intent = new Intent(this,RegisteredActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("checkNum",checkNum);
            startActivity(intent);
        }else{
            ToastUtils.show(this,"验证码错误，请重新验证");
        }
    }

    @Override
    public void onCheckCodeFail(String err) {
        ToastUtils.show(this, err);
        presenter.closeLoadingDialog();
    }

    @Override
    public void onSendSmsSucess() {
        ToastUtils.show(this, "验证码已发送，请注意查收");
        time.start();
        presenter.closeLoadingDialog();
    }

    private void judgeInputIsLegal() {
        if (ValidatorUtils.isMobilePhone(edit_phone.getText().toString()) == false) {
            ToastUtils.show(this, "请先输入手机号码");
            return;
        }
        // The phone is saved at send time and overwritten again when the code is checked. The 0
        // passed to doSendSms is the SMS type this screen uses.
        phone = edit_phone.getText().toString();
        presenter.doSendSms(edit_phone.getText().toString(), 0);
        presenter.openLoadingDialog(this);
    }

    @Override
    public void onSendSmsFail(String err) {
        presenter.closeLoadingDialog();
        // When the error text contains the already-registered message, the label is reset and no
        // countdown starts. Every other failure still starts the countdown, just as a success
        // does.
        if (err.contains("此手机号已被注册")) {
            tv_send_check_num.setText("获取验证码");
        } else {
            time.start();
        }
        ToastUtils.show(this, err);
    }

    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, the label can be clicked again to request a new code.
            tv_send_check_num.setText("获取验证码");
            tv_send_check_num.setClickable(true);
            tv_send_check_num.setPressed(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send_check_num.setClickable(false);
            // The label shows whole seconds left, using integer division. For example, 119400 ms
            // shows as "119秒".
            tv_send_check_num.setText(millisUntilFinished / 1000 + "秒");
            tv_send_check_num.setPressed(true);
        }
    }
}
