/*
 * Login screen where the presenter performs the login from the typed username and password and
 * reports back through onLoginSuccess or onLoginFailed. On success, cached table data is cleared
 * when the username differs from the last cached one. The main screen then opens, unless the
 * FINISH_KEY extra asked only to close. Status 108 opens a dialog that points to password
 * recovery, and other failures are shown as a toast. Taps outside text fields hide the soft
 * keyboard, wired up recursively over the whole layout.
 */
package com.calmeria.purchase.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.model.domain.LoginEntity;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.register.ForgetPasswordActivity;
import com.calmeria.purchase.start.register.SendSmsActivity;
import com.calmeria.purchase.start.view.ILoginView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.view.PayDialog;

import qiu.niorgai.StatusBarCompat;

/**
 *  用户登录Activity
 */
public class LoginActivity extends Activity implements ILoginView {

    private LoginPresenterImpl presenter;

    private EditText edit_password;
    private EditText edit_username;
    /**
     * When true, a successful login only closes this screen, so control returns to the screen that
     * opened it. The value is read from FINISH_KEY and defaults to false.
     */
    private boolean finish;
    public static final String FINISH_KEY = "com.login.finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs after setContentView so the view tree exists to walk.
        hideKeyboardByLayout(findViewById(R.id.relativeLayout));//点击隐藏软键盘
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarCompat.translucentStatusBar(this);
    }

    private void initData() {
        presenter = new LoginPresenterImpl(this);
        try {
            finish = getIntent().getBooleanExtra(FINISH_KEY, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        TextView tv_login = (TextView) findViewById(R.id.tv_login);
        TextView tv_registered = (TextView) findViewById(R.id.tv_registered);
        TextView tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_username = (EditText) findViewById(R.id.edit_username);

        //忘记密码
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForgetPasswordActivity.class);
            }
        });

        //登录
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = edit_username.getText().toString();
                String password = edit_password.getText().toString();
                // Text is passed as typed, and the presenter owns the loading dialog that
                // onLoginSuccess closes again.
                presenter.doLogin(username, password,LoginActivity.this);
            }
        });

        //注册
        tv_registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SendSmsActivity.class);
            }
        });

    }

    @Override
    public void onLoginSuccess(LoginEntity entity) {
        presenter.closeLoadingDialog();

        String trim = edit_username.getText().toString();
        String lastUserName = LocalCacheUtils.getInstance().getLastUserName();
        // The comparison is exact, so "Tom" and "tom " count as different users and the cached
        // table data is cleared. Calling equals on the typed text also copes with a null last name
        // without throwing.
        if (!trim.equals(lastUserName)) {
            LocalCacheUtils.getInstance().clearTableData();
        }

        if (!finish) {
            startActivity(MainActivity.class);
        }

        // finish runs in both cases, so the login screen does not stay in the back stack after a
        // success.
        finish();

    }

    @Override
    public void onLoginFailed(String errorMessage, int status) {
        // 108 is the only status with its own handling, a dialog instead of a toast.
        if (status == 108) {
            show();
        } else {
            ToastUtils.show(this, errorMessage);
        }
    }

    private void show() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_login_failed, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView view = (TextView) payWayDialogView.findViewById(R.id.dialog_content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password recovery and closes the dialog, whereas the confirm button below
                // only closes it.
                startActivity(ForgetPasswordActivity.class);
                builder.dismiss();
            }
        });

        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog width is 80% of the screen width, truncated to an int, so a screen 1080 px
        // wide gives 864 px.
        lp.width = (int) (DeviceUtils.getScreenWidth(LoginActivity.this) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Opens an activity by class with an explicit intent, and is used for every navigation on this
     * screen.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


	/**
	 * Walks the tree depth-first, giving every non-EditText view a touch listener that clears its
	 * focus and hides the keyboard, then visiting each ViewGroup's children in turn. Returning
	 * false leaves the touch unconsumed, so clicks and scrolling still work. EditTexts get no
	 * listener, so tapping a field keeps the keyboard open. Any touch listener already set on a
	 * view is replaced.
	 */
	public void hideKeyboardByLayout(View view) {
		if (view != null && !(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					view.clearFocus();
					KeyBoadUtils.hideSoftKeyboard(LoginActivity.this, view);
					return false;
				}
			});
		}

		if (view != null && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				hideKeyboardByLayout(innerView);
			}
		}
	}

}
