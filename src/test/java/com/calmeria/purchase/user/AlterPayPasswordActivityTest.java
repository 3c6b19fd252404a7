/*
 * Drives the change-pay-password screen against the fake backend. submit fills the current, new
 * and repeated passwords and presses confirm. A mismatch is refused locally. A wrong current pay
 * password is refused by the backend and leaves the screen open. The right one stores the new pay
 * password's MD5 and closes the screen.
 */
package com.calmeria.purchase.user;

import android.widget.EditText;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the pay password; a mismatch and a wrong current password are refused. */
@RunWith(RobolectricTestRunner.class)
public class AlterPayPasswordActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theNewPayPasswordIsSetOnlyWithTheCurrentOneAndTwoEqualEntries() {
        AccountSupport.loginWithUserInfo(backend, "canteen");
        AlterPayPasswordActivity activity = Robolectric.setupActivity(AlterPayPasswordActivity.class);

        // Different new entries are refused before any request, so the toast is checked directly.
        submit(activity, "666888", "123123", "321321");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        submit(activity, "000000", "123123", "123123");
        // Only the backend knows the current pay password, so the refusal is awaited, and the
        // screen must stay open afterwards.
        backend.await("the refusal", () -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());

        submit(activity, "666888", "123123", "123123");
        // Success finishes the activity, and the server then holds the MD5 of the new pay
        // password.
        backend.await("the change", () -> "修改支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(State.md5("123123"), backend.state().users.get(0).pay_password);
    }

    private static void submit(AlterPayPasswordActivity activity, String current, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_ensure_password)).setText(again);
        // Confirms the button is enabled once all fields are filled, so the click below is not
        // silently ignored.
        assertTrue(activity.findViewById(R.id.bt_ensure).isEnabled());
        activity.findViewById(R.id.bt_ensure).performClick();
    }
}
