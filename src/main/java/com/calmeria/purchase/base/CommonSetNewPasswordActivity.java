/*
 * Abstract screen for setting a new password twice. Both fields are masked as passwords, and
 * ensure is enabled only while both hold text. A two-bit flag updated by text watchers drives that
 * check. Clicking ensure calls the subclass's doEnsure, which reads the trimmed values through
 * getNewPassword and getEnsurePassword.
 */
package com.calmeria.purchase.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.R;

public abstract class CommonSetNewPasswordActivity extends BaseActivity {
    private EditText et_new_password;
    private EditText et_ensure_password;
    private Button tv_ensure;
    private TextView tv_Title;
    /**
     * Bit 0 means the new field is empty and bit 4 means the confirm field is empty. Both start
     * set, matching the empty fields.
     */
    private int flag=0b10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        hideKeyboardByLayout(findViewById(R.id.ll_layout));
        // initView must run first, since hide, setListener and listenerTextChange all use the
        // fields it finds.
        initView();
        hide();
        setListener();
        listenerTextChange();

    }

    /**
     * 初始化View
     */
    private void initView() {
        // The title bar is set up here, so tv_Title exists before a subclass calls setTitle.
        initTitleBar();
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_ensure_password = (EditText) findViewById(R.id.et_ensure_password);
        tv_ensure = (Button) findViewById(R.id.bt_ensure);
    }

    public String getNewPassword() {
        return et_new_password.getText().toString().trim();
    }

    public String getEnsurePassword() {
        return et_ensure_password.getText().toString().trim();
    }

    public void setTitle(String title) {
        tv_Title.setText(title);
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

    private void setListener() {
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEnsure();
            }
        });

    }

    private void listenerTextChange() {
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The mask clears bit 0 and keeps bit 4.
                    flag=flag&0b10000;
                }else{
                    // Emptying the new field sets bit 0.
                    flag=flag|0b00001;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_ensure_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The mask clears bit 4 and keeps bit 0.
                    flag=flag&0b00001;
                }else{
                    // Emptying the confirm field sets bit 4.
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

        // Example: with both fields filled, flag is 0 and ensure is enabled. Clearing the confirm
        // field gives 0b10000, so ensure is disabled.
        if ((flag&0b10001)==0b00000){
            tv_ensure.setEnabled(true);
        }else{
            tv_ensure.setEnabled(false);
        }
    }

    private void hide() {
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_ensure_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void show() {
        et_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_ensure_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Runs on each ensure click. Comparing the two values is left to the subclass.
     */
    public abstract void doEnsure();
}
