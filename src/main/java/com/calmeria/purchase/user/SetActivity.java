package com.calmeria.purchase.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.start.model.domain.LoginEntity;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.register.ForgetPayPasswordActivity;
import com.calmeria.purchase.start.register.SetPasswordSmsActivity;
import com.calmeria.purchase.start.register.SetPayPasswordActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.ICheckView;
import com.calmeria.purchase.user.view.ISetView;
import com.calmeria.purchase.view.PayDialog;

/**
 * Settings screen. The two switches mirror the cached flags is_receive_message and
 * is_nocheck_paypassword, where 1 means on and any other value off.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, ISetView, ICheckView {
    int is_noCheck_payPassWord;
    int is_receive_message;
    LinearLayout rl_alterpay_password;
    private int screenWidth;
    private TextView tv_Title, tv_Right;
    private ImageView tv_back;
    private SwitchCompat sc_paypassword;
    private SwitchCompat sc_message;
    private LinearLayout iv_me, iv_update_password, iv_setpay_password, rl_reset_password, rl_resetpay_password;
    PayDialog builder;
    private UserInfo loginEntity;
    private IMyAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        setIsCanFinish(this, true);
        presenter = new MyAccountPresenterImpl(this);
        initView();
        initData();
        setOnclick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cache is re-read on every return, since screens opened from here, such as
        // SetPayPasswordActivity, can change the pay-password state shown.
        initData();

    }

    /**
     * Any null along loginEntity.getBackinfo() is caught. Visibility then stays as laid out, and
     * both flags keep their previous values, which are 0 on first run.
     */
    private void initData() {
        loginEntity = LocalCacheUtils.getInstance().getUserInfo();
        UserInfo.BackinfoBean loginEntity1 = null;
        try {
            if (loginEntity.getBackinfo().getIsseted_paypassword() == 1) {
                rl_alterpay_password.setVisibility(View.VISIBLE);
                iv_setpay_password.setVisibility(View.GONE);
            } else {
                iv_setpay_password.setVisibility(View.VISIBLE);
                rl_alterpay_password.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loginEntity1 = loginEntity.getBackinfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginEntity1 != null) {
            is_noCheck_payPassWord = loginEntity1.getIs_nocheck_paypassword();
            is_receive_message = loginEntity1.getIs_receive_message();
        }
        if (is_receive_message == 1) {
            sc_message.setTrackResource(R.mipmap.transparent);
            sc_message.setBackgroundResource(R.drawable.selector_button_switchl);
        } else {
            sc_message.setThumbResource(R.drawable.shape_circular);
            sc_message.setBackgroundResource(R.drawable.selector_button_switch2);
        }
        // In onCreate this runs before setOnclick, so no listener fires. From onResume the
        // checked-change listeners run and redo the backgrounds.
        sc_message.setChecked(is_receive_message == 1);
        // Track and thumb are reset after setChecked so both states end with the same transparent
        // track and round thumb.
        sc_message.setTrackResource(R.mipmap.transparent);
        sc_message.setThumbResource(R.drawable.shape_circular);
        if (is_noCheck_payPassWord == 1) {
            sc_paypassword.setTrackResource(R.mipmap.transparent);
            sc_paypassword.setBackgroundResource(R.drawable.selector_button_switchl);
        } else {
            sc_paypassword.setThumbResource(R.drawable.shape_circular);
            sc_paypassword.setBackgroundResource(R.drawable.selector_button_switch2);
        }
        sc_paypassword.setChecked(is_noCheck_payPassWord == 1);
        sc_paypassword.setTrackResource(R.mipmap.transparent);
        sc_paypassword.setThumbResource(R.drawable.shape_circular);
    }

    private void setOnclick() {
        rl_reset_password.setOnClickListener(this);
        rl_alterpay_password.setOnClickListener(this);
        rl_resetpay_password.setOnClickListener(this);
        sc_message.setTrackResource(R.mipmap.transparent);
        sc_message.setThumbResource(R.drawable.shape_circular);
        sc_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sc_message.setBackgroundResource(R.drawable.selector_button_switchl);
                } else {
                    sc_message.setBackgroundResource(R.drawable.selector_button_switch2);
                }
            }
        });
        // The click listener runs after the switch has already toggled, so isChecked() is the new
        // state. Turning on commits at once, while turning off waits for the confirm dialog.
        sc_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sc_message.isChecked()) {
                    is_receive_message = 1;
                    // loginEntity is changed in memory here and reaches the local cache only in
                    // onChangeSucess.
                    loginEntity.getBackinfo().setIs_receive_message(is_receive_message);
                    // The server call always sends both flags together, so the other switch's
                    // current value is resent unchanged.
                    presenter.doChangeis_noCheck_payPassWord(LocalCacheUtils.getInstance().getUserId(), is_noCheck_payPassWord, is_receive_message);
                    ((BasePresenter) presenter).openLoadingDialog(SetActivity.this);
                } else {
                    showMessageDialog();
                }
            }
        });

        sc_paypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning no-check on needs no password. Turning it off is gated by
                // showCloseDialog and a server check of the pay password.
                if (sc_paypassword.isChecked()) {
                    sc_paypassword.setChecked(true);
                    is_noCheck_payPassWord = 1;
                    loginEntity.getBackinfo().setIs_nocheck_paypassword(is_noCheck_payPassWord);
                    presenter.doChangeis_noCheck_payPassWord(LocalCacheUtils.getInstance().getUserId(), is_noCheck_payPassWord, is_receive_message);
                    ((BasePresenter) presenter).openLoadingDialog(SetActivity.this);
                } else {
                    showCloseDialog();
                }
            }
        });
        sc_paypassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sc_paypassword.setTrackResource(R.mipmap.transparent);
                    sc_paypassword.setBackgroundResource(R.drawable.selector_button_switchl);
                } else {
                    sc_paypassword.setThumbResource(R.drawable.shape_circular);
                    sc_paypassword.setBackgroundResource(R.drawable.selector_button_switch2);
                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_me.setOnClickListener(this);
        iv_update_password.setOnClickListener(this);
        iv_setpay_password.setOnClickListener(this);
    }

    /**
     * Confirms turning messages off. Cancel puts the switch back on, and sure sends 0 for
     * is_receive_message.
     */
    private void showMessageDialog() {
        builder = new PayDialog(this, R.style.dialog);
        //导入布局
        View payWayDialogView = View.inflate(this, R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_content.setText("确定要关闭消息提醒？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                sc_message.setChecked(true);
                is_receive_message = 1;
            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sc_message.setChecked(false);
                builder.dismiss();
                is_receive_message = 0;
                loginEntity.getBackinfo().setIs_receive_message(is_receive_message);
                presenter.doChangeis_noCheck_payPassWord(LocalCacheUtils.getInstance().getUserId(), is_noCheck_payPassWord, is_receive_message);
                ((BasePresenter) presenter).openLoadingDialog(SetActivity.this);
            }
        });
        builder.setContentView(payWayDialogView);
        // Outside taps cannot close it, so the switch leaves this state through cancel or sure.
        builder.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // 80% of the screen width, so a 1080 px wide screen gives an 864 px dialog.
        lp.width = (int) (screenWidth * 0.8); // 宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Asks for the pay password before no-check is turned off. The dialog stays open until
     * onCheckPaywordSuccess or cancel.
     */
    private void showCloseDialog() {
        builder = new PayDialog(this, R.style.dialog);
        //导入布局
        View payWayDialogView = View.inflate(this, R.layout.dialog_input_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        final AppCompatEditText ed_input_password = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoadUtils.hideSoftKeyboard(SetActivity.this, ed_input_password);
                sc_paypassword.setChecked(true);
                is_noCheck_payPassWord = 1;
                builder.dismiss();

            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a toast. Nothing is sent and the
                // dialog stays open.
                if (TextUtils.isEmpty(ed_input_password.getText().toString().trim())) {
                    ToastUtils.show(SetActivity.this, "请输入支付密码");
                } else {
                    KeyBoadUtils.hideSoftKeyboard(SetActivity.this, ed_input_password);
                    presenter.doCheckPayPassword(LocalCacheUtils.getInstance().getUserId(), ed_input_password.getText().toString().trim());
                }
            }
        });
        builder.setContentView(payWayDialogView);
        // The keyboard is requested once the dialog is shown, when the input field is attached to
        // a window.
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                KeyBoadUtils.showSoftKeyboard(SetActivity.this, ed_input_password);
            }
        });
        builder.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.8); // 宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    private void initView() {
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_bar_title);
        tv_Right = (TextView) findViewById(R.id.tv_bar_right);
        tv_Title.setText("设置");
        tv_Right.setVisibility(View.GONE);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setBackgroundColor(ContextCompat.getColor(SetActivity.this, R.color.C_FFFFFF));
        sc_paypassword = (SwitchCompat) findViewById(R.id.sc_pay_word);
        sc_message = (SwitchCompat) findViewById(R.id.sw_message);
        iv_me = (LinearLayout) findViewById(R.id.rl_me);
        iv_update_password = (LinearLayout) findViewById(R.id.rl_update_password);
        iv_setpay_password = (LinearLayout) findViewById(R.id.rl_setpay_password);
        rl_reset_password = (LinearLayout) findViewById(R.id.rl_reset_password);
        rl_resetpay_password = (LinearLayout) findViewById(R.id.rl_resetpay_password);
        rl_alterpay_password = (LinearLayout) findViewById(R.id.rl_alterpay_password);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * After a pay password is first set, swap the set row for the alter row, persist the flag and
     * refresh the switches.
     */
    @Override
    public void onResetPaywordSucess(Object object) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, "设置支付密码成功");
        rl_alterpay_password.setVisibility(View.VISIBLE);
        iv_setpay_password.setVisibility(View.GONE);
        loginEntity.getBackinfo().setIsseted_paypassword(1);
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        initData();
    }

    @Override
    public void onResetPaywordFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, err);
    }

    @Override
    public void onModifyPaymentWordSucess(Object msg) {
        builder.dismiss();
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, "修改支付密码成功");
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);

    }

    @Override
    public void onModifyPaymentWordFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, err);
    }

    private void doCheckPayPassword(String payword) {
        presenter.doCheckPayPassword(LocalCacheUtils.getInstance().getUserId(), payword);
    }

    /**
     * The pay password was verified, so no-check is committed as off. builder here is the dialog
     * from showCloseDialog, the last one created.
     */
    @Override
    public void onCheckPaywordSuccess(NoReturnEntity msg) {
        sc_paypassword.setChecked(false);
        builder.dismiss();
        is_noCheck_payPassWord = 0;
        loginEntity.getBackinfo().setIs_nocheck_paypassword(is_noCheck_payPassWord);
        presenter.doChangeis_noCheck_payPassWord(LocalCacheUtils.getInstance().getUserId(), is_noCheck_payPassWord, is_receive_message);
    }

    /**
     * The dialog stays open and the switch stays off, so the user can retry or cancel.
     */
    @Override
    public void onCheckPaywordFailed(String err) {
        ToastUtils.show(this, err);
    }

    /**
     * Each row opens its own screen by view id. Ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_resetpay_password:
                startActivity(ForgetPayPasswordActivity.class);
                break;
            case R.id.rl_setpay_password:
                startActivity(SetPayPasswordActivity.class);
                break;
            case R.id.rl_alterpay_password:
                startActivity(AlterPayPasswordActivity.class);
                break;
            case R.id.rl_reset_password:
                startActivity(SetPasswordSmsActivity.class);
                break;
            case R.id.rl_update_password:
                startActivity(AlterPasswordActivity.class);
                break;
            case R.id.rl_me:
                startActivity(AboutUsActivity.class);
                break;
        }
    }

    /**
     * The server accepted the flags. Persist the user info, copy the message flag into the cached
     * login info, and register with JPush when messages are on or unregister otherwise.
     */
    @Override
    public void onChangeSucess(NoReturnEntity msg) {
        ((BasePresenter) presenter).closeLoadingDialog();
        LogUtils.e("---------" + msg);
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        LoginEntity loginEntity1 = LocalCacheUtils.getInstance().getLoginInfo();
        loginEntity1.getBackinfo().setIs_receive_message(loginEntity.getBackinfo().getIs_receive_message());
        LocalCacheUtils.getInstance().saveLoginInfo(loginEntity1);
        LoginPresenterImpl loginPresenter = new LoginPresenterImpl(null);
        if (loginEntity.getBackinfo().getIs_receive_message() == 1) {
            loginPresenter.setLoginJPush(loginEntity1);
        } else {
            loginPresenter.setLogOutJPush();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChangeFail(String err) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, err);
    }
}
