/*
 * Lets the user pick a new payment password on the shared new-password screen and sends it to the
 * server. When the confirm action fires, doEnsure checks both inputs, shows the presenter's
 * loading dialog and asks for a payment-password reset for the cached user id. On success the
 * cached user info is marked as having a payment password, and both ForgetPayPasswordActivity and
 * this screen are closed. Of the ISetView callbacks, only the two reset ones do anything here.
 */
package com.calmeria.purchase.start.register;

import android.os.Bundle;
import android.text.TextUtils;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.CommonSetNewPasswordActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.ISetView;

/**
 * 重置支付密码
 */

public class ResetPayPasswordActivity extends CommonSetNewPasswordActivity implements ISetView {
    private IMyAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        setIsCanFinish(this, true);
        presenter = new MyAccountPresenterImpl(this);
        setTitle("重置支付密码");
    }

    @Override
    public void doEnsure() {
        judgeInputIsLegal();
    }

    private void judgeInputIsLegal() {
        String newPassword = getNewPassword();
        String ensurePassword = getEnsurePassword();

        // Both fields must be non-empty, and null also counts as empty. No length rule is applied
        // here, unlike the login-password screen.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(ensurePassword)) {
            showToast("密码不能为空");
            return;
        }
        if (!newPassword.equals(ensurePassword)) {
            showToast("两次输入的密码不一致");
            return;
        }
        ((BasePresenter) presenter).openLoadingDialog(this);
        // The loading dialog opens before the request. Both reset callbacks close it, so every
        // path that starts a request also ends it.
        presenter.doResetPaymentPassword(LocalCacheUtils.getInstance().getUserId(), newPassword);
    }

    @Override
    public void onResetPaywordSucess(Object object) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,"重置成功");
        UserInfo loginEntity = LocalCacheUtils.getInstance().getUserInfo();
        // Setting the flag to 1 in the cached user info lets later screens that read the cache see
        // that a payment password now exists, without reloading the user from the server.
        loginEntity.getBackinfo().setIsseted_paypassword(1);
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);

        // ForgetPayPasswordActivity stays open underneath this screen. Finishing it through its
        // static instance, when one is alive, returns the user past both screens.
        if (ForgetPayPasswordActivity.instance!=null){
            ForgetPayPasswordActivity.instance.finish();
        }
        finish();
    }

    @Override
    public void onResetPaywordFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,err);
    }

    @Override
    public void onModifyPaymentWordSucess(Object object) {

    }

    @Override
    public void onModifyPaymentWordFail(String err) {

    }

    @Override
    public void onCheckPaywordSuccess(NoReturnEntity entity) {

    }

    @Override
    public void onCheckPaywordFailed(String err) {

    }
}
