/*
 * Drives the change-login-password screen against the fake backend held in BackendRule. The submit
 * helper fills all three fields and presses confirm, and the test runs this several times. The
 * too-short, too-long and mismatch checks show a toast at once. A wrong current password and the
 * final change go through the backend, so those steps use await. A successful change stores the
 * new password's MD5 on the server, clears the cached login and restarts at LoginActivity.
 */
package com.calmeria.purchase.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.LoginActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the login password (6 to 12 characters, entered twice), then sign in again. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {
    /**
     * The rule supplies the backend state and the await helper. As a JUnit rule it is set up
     * afresh for each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void lengthAndMismatchAreCheckedThenTheChangeLogsOut() {
        AccountSupport.loginWithUserInfo(backend, "canteen");
        AlterPasswordActivity activity = Robolectric.setupActivity(AlterPasswordActivity.class);
        // Idling the looper lets startup work finish. Clearing started activities then ensures the
        // later peek sees only the launch caused by the change.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();

        // 5 characters fail and 13 characters fail. The 6-character 654321 passes further down, so
        // the bounds are 6 to 12.
        submit(activity, "123456", "12345", "12345");
        assertEquals("密码应为6-12位", ShadowToast.getTextOfLatestToast());
        submit(activity, "123456", "1234567890123", "1234567890123");
        assertEquals("密码应为6-12位", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the screen without a request, so the toast can be read
        // immediately.
        submit(activity, "123456", "654321", "654322");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(activity, "111111", "654321", "654321");
        // The current password is checked by the backend, so the refusal toast arrives
        // asynchronously.
        backend.await("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        submit(activity, "123456", "654321", "654321");
        backend.await("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the back stack, so back cannot return to the signed-in
        // screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The first user in the backend state is the signed-in "canteen" user, and the server
        // stores the password as an MD5 digest.
        assertEquals(State.md5("654321"), backend.state().users.get(0).password);
        assertNull(LocalCacheUtils.getInstance().getLoginInfo());
    }

    private static void submit(AlterPasswordActivity activity, String current, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_ensure_password)).setText(again);
        // All three fields are overwritten on each call, so earlier attempts leave nothing behind.
        activity.findViewById(R.id.bt_ensure).performClick();
    }
}
