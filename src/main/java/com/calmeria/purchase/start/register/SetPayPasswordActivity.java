/*
 * Sets the payment password for the first time, using the shared new-password screen. doEnsure
 * requires two non-empty, matching entries, shows the loading dialog and requests a
 * payment-password reset for the cached user id. On success it marks the cached user info as
 * having a payment password and closes. Only the two reset callbacks of ISetView are used.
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
 * 设置支付密码
 */

public class SetPayPasswordActivity extends CommonSetNewPasswordActivity implements ISetView {
    private IMyAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置支付密码");
        initData();
    }

    private void initData() {
        setIsCanFinish(this, true);
        presenter = new MyAccountPresenterImpl(this);
    }

    @Override
    public void doEnsure() {
        judgeInputIsLegal();
    }

    private void judgeInputIsLegal() {
        String newPassword = getNewPassword();
        String ensurePassword = getEnsurePassword();

        // Null and empty both fail this check. There is no length limit for payment passwords
        // here.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(ensurePassword)) {
            showToast("密码不能为空");
            return;
        }
        if (!newPassword.equals(ensurePassword)) {
            showToast("两次输入的密码不一致");
            return;
        }
        ((BasePresenter) presenter).openLoadingDialog(this);
        // This is the same presenter call as the reset screen uses. Both reset callbacks close the
        // dialog opened just before it.
        presenter.doResetPaymentPassword(LocalCacheUtils.getInstance().getUserId(), newPassword);
    }

    @Override
    public void onResetPaywordSucess(Object object) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, "设置支付密码成功");

        UserInfo loginEntity = LocalCacheUtils.getInstance().getUserInfo();
        // Updating the cached flag to 1 lets screens that read the local user info see the new
        // payment password without a refresh.
        loginEntity.getBackinfo().setIsseted_paypassword(1);
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        // Unlike ResetPayPasswordActivity, this screen finishes only itself.
        finish();
    }

    @Override
    public void onResetPaywordFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, err);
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
