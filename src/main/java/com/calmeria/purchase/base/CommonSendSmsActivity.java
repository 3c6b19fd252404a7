/*
 * Abstract screen for a phone number and a verification code. Tapping the send view calls the
 * subclass's sendSms, and tapping ensure calls doEnsure. The subclass reads the trimmed inputs
 * through getPhoneNumber and getCheckNum. A two-bit flag enables ensure only while both fields
 * hold text. The send view is never gated and stays reachable through getSendTextView.
 */
package com.calmeria.purchase.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.R;

public abstract class CommonSendSmsActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_check_number;
    private TextView tv_send_check_num;
    private Button tv_ensure;
    private TextView tv_Title;
    /**
     * Bit 0 means the phone field is empty and bit 4 means the code field is empty. Both start
     * set.
     */
    private int flag=0b10001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        hideKeyboardByLayout(findViewById(R.id.ll_checknum));
        initView();
        initData();
        listenerTextChange();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setIsCanFinish(this,true);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The title bar is set up first, so tv_Title exists before a subclass calls setTitle.
        initTitleBar();
        et_phone = (EditText) findViewById(R.id.edit_phone);
        et_check_number = (EditText) findViewById(R.id.et_check_number);
        tv_send_check_num = (TextView) findViewById(R.id.tv_send_check_num);
        tv_ensure = (Button) findViewById(R.id.bt_ensure);
        tv_send_check_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send view is not tied to the flag, so sendSms can run while the phone field
                // is empty, and any check on the number is left to the subclass.
                sendSms();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEnsure();
            }
        });
    }
    public String getPhoneNumber() {
        return et_phone.getText().toString().trim();
    }

    public String getCheckNum() {
        return et_check_number.getText().toString().trim();
    }

    private void initTitleBar() {
        ImageView tv_back;
        TextView tv_Right;
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_bar_title);
        tv_Right = (TextView) findViewById(R.id.tv_bar_right);
        tv_Right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void setTitle(String title) {
        tv_Title.setText(title);
    }
    /**
     * Gives subclasses the send view so they can change its text or state after sending.
     */
    public TextView getSendTextView(){
        return tv_send_check_num;
    }
    private void listenerTextChange(){
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)){
                    // The mask clears bit 0 and keeps bit 4.
                    flag=flag&0b10000;
                }else{
                    // Emptying the phone field sets bit 0.
                    flag=flag|0b00001;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_check_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)){
                    // The mask clears bit 4 and keeps bit 0.
                    flag=flag&0b00001;
                }else{
                    // Emptying the code field sets bit 4.
                    flag=flag|0b10000;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void checkRegister() {

        // Example: with both fields filled, flag is 0b00000 and ensure is enabled. Deleting the
        // phone gives 0b00001, so ensure is disabled.
        if ((flag&0b10001)==0b00000){
            tv_ensure.setEnabled(true);
        }else{
            tv_ensure.setEnabled(false);
        }
    }

    public abstract void sendSms();
    public abstract void doEnsure();
}
