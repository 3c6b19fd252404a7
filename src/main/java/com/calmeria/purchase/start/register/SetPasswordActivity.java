/*
 * Resets the login password for the phone number passed in by SetPasswordSmsActivity. doEnsure
 * checks the length and that both entries match, then asks the account presenter for the reset. On
 * success the SMS screen is finished and a logout is requested through the login presenter. When
 * the logout succeeds, the current user name is stored as the last user name, and LoginActivity
 * starts in a cleared task.
 */
package com.calmeria.purchase.start.register;

import android.os.Bundle;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.base.CommonSetNewPasswordActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.start.LoginActivity;
import com.calmeria.purchase.start.presenter.ILoginPresenter;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.view.ILogOutView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IResetPasswordView;

/**
 * 设置登录密码
 */

public class SetPasswordActivity extends CommonSetNewPasswordActivity implements IResetPasswordView,ILogOutView {
    private IMyAccountPresenter presenter;
    String phoneNum;
    private ILoginPresenter loginPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("重置登录密码");
        initData();
    }

    private void initData() {
        setIsCanFinish(this,true);
        // The "phone" extra is put there by SetPasswordSmsActivity.onCheckCodeSucess.
        phoneNum = getIntent().getStringExtra("phone");
        presenter = new MyAccountPresenterImpl(this);
        loginPresenter = new LoginPresenterImpl(this);
    }

    @Override
    public void doEnsure() {
         judgeInputIsLegal();
    }

    private void judgeInputIsLegal() {
        String newPassword = getNewPassword();
        String ensurePassword = getEnsurePassword();
        // A password of 6 to 12 characters passes. For example, 5 characters are rejected and 12
        // are accepted. Unlike the payment screens, no loading dialog is opened before the
        // request.
        if (newPassword.length() < 6 || newPassword.length() > 12){
            showToast("密码应为6-12位");
            return;
        }
        if (!newPassword.equals(ensurePassword)){
            showToast("两次输入的密码不一致");
            return;
        }

        presenter.doResetPassWord(phoneNum,newPassword);
    }

    @Override
    public void onResetSuccess(NoReturnEntity result) {
        ToastUtils.show(this,"重置成功");
        if (SetPasswordSmsActivity.instance!=null){
            SetPasswordSmsActivity.instance.finish();
        }
        // The logout uses the cached user id. This screen finishes right away, while the jump to
        // login happens only in onLogOutSuccess.
        loginPresenter.doLoginOut(LocalCacheUtils.getInstance().getUserId());
        finish();
    }

    @Override
    public void onResetFailed(String errorMessage) {
        ToastUtils.show(this,errorMessage);
    }

    @Override
    public void onLogOutSuccess(Object object) {
        // The name is copied to the last-user-name slot before the task is cleared and the login
        // screen starts.
        LocalCacheUtils.getInstance().setLastUserName(LocalCacheUtils.getInstance().getUserName());
        startActivityClearTask(LoginActivity.class);
        finish();
    }

    @Override
    public void onLogOutFailed(String errorMessage) {

    }
}
