/*
 * Changes the login password. The base class gathers the current, new and confirmation fields and
 * calls doAlter. After the input is checked, the presenter posts the change for the cached user
 * id. On success the user is logged out through the login presenter, and once logout succeeds the
 * login screen opens with the task cleared.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.base.CommonAlterPasswordActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.start.LoginActivity;
import com.calmeria.purchase.start.presenter.ILoginPresenter;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.view.ILogOutView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IAlterPasswordView;

public class AlterPasswordActivity extends CommonAlterPasswordActivity implements IAlterPasswordView, ILogOutView {
    IMyAccountPresenter presenter;
    private ILoginPresenter loginPresenter;
    private int flag = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
        initData();
    }

    @Override
    public void doAlter() {
        ensureAlterPassword();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
        loginPresenter = new LoginPresenterImpl(this);
    }

    private void ensureAlterPassword() {
        judgeInputIsLegal();
    }

    /**
     * Only the new password is checked: its length must be 6 to 12 inclusive, so 5 characters are
     * rejected and 12 accepted, and it must equal the confirmation. The current password is sent
     * exactly as typed.
     */
    private void judgeInputIsLegal() {

        String password = getCurrentPassword();
        String newPassword = getNewPassword();
        String ensurePassword = getEnsurePassword();

        if (newPassword.length() < 6 || newPassword.length() > 12) {
            showToast("密码应为6-12位");
        } else if (!newPassword.equals(ensurePassword)) {
            showToast("两次密码不一致，请重新输入");
        } else {
            presenter.doPostModifyPassWord(LocalCacheUtils.getInstance().getUserId(), password, newPassword);
        }
    }

    @Override
    public void onModifyPassWordSucess(NoReturnEntity msg) {
        ToastUtils.show(this, "修改成功");
        // Logging out after a successful change makes the user sign in again with the new
        // password.
        loginPresenter.doLoginOut(LocalCacheUtils.getInstance().getUserId());
    }

    @Override
    public void onModifyPassWordFail(String err) {
        ToastUtils.show(this, err);
    }

    @Override
    public void onLogOutSuccess(Object nothings) {
        // Stores the current user name as the last user name before leaving the session's screens.
        LocalCacheUtils.getInstance().setLastUserName(LocalCacheUtils.getInstance().getUserName());
        // Opens the login screen through the base-class helper, then finish closes this screen.
        startActivityClearTask(LoginActivity.class);
        finish();
    }

    @Override
    public void onLogOutFailed(String message) {

    }
}
