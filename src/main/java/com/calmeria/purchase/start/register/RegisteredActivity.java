/*
 * Takes the password, adds the phone number and code passed in the intent, and sends them through
 * the presenter's doRegister. The presenter reports back through this activity as IRegisterView,
 * calling onRegisterSuccess or onRegisterFail. On success the login screen is started and this
 * screen closes.
 */
package com.calmeria.purchase.start.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.start.LoginActivity;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.view.IRegisterView;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：设置登录密码。手机号和验证码由 SendSmsActivity 校验后传入，手机号即登录用户名。
 */
public class RegisteredActivity extends BaseActivity implements IRegisterView {

    private LoginPresenterImpl presenter;
    private EditText edit_password;
    private String phone;
    private String checkNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        // Both extras are read once; if an extra is missing, getStringExtra returns null and null
        // is sent.
        phone = getIntent().getStringExtra("phone");
        checkNum = getIntent().getStringExtra("checkNum");
        // The presenter is given this activity, so its register result comes back to the two
        // callbacks below.
        presenter = new LoginPresenterImpl(this);

        ((TextView) findViewById(R.id.tv_bar_title)).setText("注册");
        findViewById(R.id.tv_bar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.bt_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Trimmed, so a password of only spaces counts as empty, and leading or trailing spaces
        // are never sent.
        String password = edit_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        // The phone number is sent as user_name, because it serves as the login name.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("user_name", phone);
        parameters.put("password", password);
        parameters.put("code", checkNum);
        presenter.doRegister(parameters);
    }

    @Override
    public void onRegisterSuccess(Object obj) {
        ToastUtils.show(this, "注册成功");
        startActivityClearTask(LoginActivity.class);
        // Finishing after starting login means back does not return to the registration screen.
        finish();
    }

    @Override
    public void onRegisterFail(String message) {
        // On failure the screen stays open with the password kept, so the user can try again.
        ToastUtils.show(this, message);
    }
}
