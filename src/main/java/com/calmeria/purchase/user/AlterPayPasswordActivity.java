/*
 * Changes the payment password. The base class calls doAlter, which checks the three fields and
 * then posts the current and new payment password for the cached user id through the presenter. On
 * success it shows a toast and closes, and on failure it shows the server message. The remaining
 * ISetView callbacks are empty.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.base.CommonAlterPasswordActivity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.ISetView;

/**
 * 描述: 修改支付密码的界面
 */
public class AlterPayPasswordActivity extends CommonAlterPasswordActivity implements ISetView {
    IMyAccountPresenter presenter;
    //用户基础信息的返回实体
    private UserInfo loginEntity;
    private int flag = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改支付密码");
        loginEntity = LocalCacheUtils.getInstance().getUserInfo();
        initData();
    }

    @Override
    public void doAlter() {
        ensureAlterPassword();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
    }

    private void ensureAlterPassword() {
        judgeInputIsLegal();
    }

    /**
     * Checks run in order: current, new and confirmation must be non-empty, then confirmation must
     * equal new; the first failure shows a toast and stops. There is no length rule here, so new
     * "1234" with confirmation "1243" reaches only the mismatch toast.
     */
    private void judgeInputIsLegal() {
        String password = getCurrentPassword();
        String newPassword = getNewPassword();
        String ensurePassword = getEnsurePassword();
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
        } else if (TextUtils.isEmpty(newPassword)) {
            showToast("密码不能为空");
        } else if (TextUtils.isEmpty(ensurePassword)) {
            showToast("确定密码不能为空");
        } else if (!ensurePassword.equals(newPassword)) {
            showToast("密码不一致");
        } else {
            presenter.doPostModifyPaymentWord(LocalCacheUtils.getInstance().getUserId(), password, newPassword);
        }
    }

    @Override
    public void onResetPaywordSucess(Object nothings) {

    }

    @Override
    public void onResetPaywordFail(String err) {

    }

    @Override
    public void onModifyPaymentWordSucess(Object success) {
        ToastUtils.show(this, "修改支付密码成功");
        // The screen closes only on success, so after a failure the user can correct the input and
        // retry.
        finish();
    }

    @Override
    public void onModifyPaymentWordFail(String err) {
        ToastUtils.show(this, err);
    }

    @Override
    public void onCheckPaywordSuccess(NoReturnEntity msg) {

    }

    @Override
    public void onCheckPaywordFailed(String err) {

    }
}
