package com.calmeria.purchase.start;

import android.app.Dialog;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.register.ForgetPasswordActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.geekandroid.sdk.jpushlibrary.push.impl.JPushImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Log in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the activity binds to this test's application and
        // sees no user cached by an earlier test in the same JVM.
        Screens.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String userName, String password) {
        Screens.type(login, R.id.edit_username, userName);
        Screens.type(login, R.id.edit_password, password);
        Screens.tap(login, R.id.tv_login);
    }

    @Test
    public void theSeededUserReachesTheMainScreenWithTheLoginCachedAndThePushAliasSet() {
        // The seeded account canteen is user U1001 on the backend, which is why the id and the
        // alias below carry U1001.
        logIn("canteen", "123456");
        Screens.awaitStarted(backend, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("U1001", LocalCacheUtils.getInstance().getUserId());
        assertEquals("alias_U1001", JPushImpl.getInstance().getAlias());
    }

    @Test
    public void emptyFieldsAnUnknownUserAndAWrongPasswordAreReported() {
        // The two empty-field toasts are read at once, without waiting, so they appear with no
        // backend round trip. The unknown user needs the server's answer, so that toast is
        // awaited.
        logIn("", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        logIn("canteen", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn("nobody", "123456");
        Screens.awaitToast(backend, "用户不存在");

        // status 108: the dialog offers the forgotten-password page
        logIn("canteen", "654321");
        // The dialog appears only after the backend answers, so the wait polls for a showing
        // dialog that holds the tv_cancel view. In this dialog that view leads to the
        // forgotten-password page.
        backend.await("login failed dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_cancel) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Screens.awaitStarted(backend, ForgetPasswordActivity.class);
        // The failed login leaves the cached user id empty, as reset left it.
        assertEquals("", LocalCacheUtils.getInstance().getUserId());
    }
}
