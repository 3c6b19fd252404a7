/*
 * Sets a new login password for the phone number passed in the "phone" extra after the SMS code
 * was confirmed. Confirm checks that the password has 6 to 12 characters and matches the repeat
 * entry, then asks the presenter to reset it; on success it shows a toast and opens LoginActivity.
 */
package com.calmeria.purchase.start.register;

import android.os.Bundle;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.base.CommonSetNewPasswordActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.start.LoginActivity;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IResetPasswordView;

/**
 * 忘记密码-》重置密码页面
 *
 */
public class ResetPasswordActivity extends CommonSetNewPasswordActivity implements IResetPasswordView {

    private IMyAccountPresenter presenter;

    // 重置密码的手机号
    String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("忘记密码");
        initData();

    }

    private void initData() {

        setIsCanFinish(this,true);

        // Number forwarded by ForgetPasswordActivity after its code check; it is sent with the new
        // password.
        phoneNum = getIntent().getStringExtra("phone");
        presenter = new MyAccountPresenterImpl(this);
    }

    @Override
    public void doEnsure() {
        judgeInputIsLegal();
    }


    private void judgeInputIsLegal() {

        String newPassword = getNewPassword();

        String ensurePassword = getEnsurePassword();

        // Bounds are inclusive: 6 and 12 characters pass, 5 or 13 show the length message.
        if (newPassword.length() >= 6 && newPassword.length() <= 12) {

            if (!newPassword.equals(ensurePassword)) {

                showToast("两次输入的密码不一致");

            } else {

                // Reached only with a valid length and equal entries; "abc123" against "abc124"
                // stops at the mismatch message.
                presenter.doResetPassWord(phoneNum,newPassword);
            }

        } else {
            showToast("密码应为6-12位");
        }

    }

    @Override
    public void onResetSuccess(NoReturnEntity result) {
        ToastUtils.show(this,"新密码设置成功");
        // After a successful reset the user is sent to the login screen to sign in with the new
        // password.
        startActivity(LoginActivity.class);
    }

    @Override
    public void onResetFailed(String errorMessage) {
        ToastUtils.show(this,errorMessage);
    }

}
