/*
 * Drives two switches on the settings screen against the fake backend, after signing in with
 * cached user info. Turning push off needs a confirmation dialog, then sends the change under a
 * loading dialog. Turning pay-without-password off needs the right pay password in a dialog, while
 * turning it back on needs none. Each test checks both the server's user record and the cached
 * copy.
 */
package com.calmeria.purchase.user;

import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push switch (turning it off asks first) and the pay-without-password switch (turning it off asks for the pay password). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Opened fresh in open for every test.
     */
    private SetActivity activity;
    /**
     * This is the live user record in the backend state, so its fields show what the server has
     * stored.
     */
    private State.User canteen;

    @Before
    public void open() {
        AccountSupport.loginWithUserInfo(backend, "canteen");
        activity = Robolectric.setupActivity(SetActivity.class);
        canteen = backend.state().users.get(0);
    }

    @Test
    public void turningPushOffIsConfirmedThenSentUnderTheLoadingDialog() {
        SwitchCompat push = activity.findViewById(R.id.sw_message);
        // Both switches start on, taken from the signed-in user.
        assertTrue(push.isChecked());
        push.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要关闭消息提醒？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        // After confirming, the latest dialog must be a new one, the loading dialog, and it must
        // be showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != confirm && loading.isShowing());

        // Done once the server has push off and the loading dialog has closed.
        backend.await("push off", () -> canteen.is_receive_message == 0 && !loading.isShowing());
        // Turning push off leaves the pay-without-password flag untouched.
        assertEquals(1, canteen.is_nocheck_paypassword);
        // The cached login info is updated as well, so other screens read the new value.
        assertEquals(0, LocalCacheUtils.getInstance().getLoginInfo().getBackinfo().getIs_receive_message());
    }

    @Test
    public void turningPayWithoutPasswordOffNeedsTheRightPayPassword() {
        SwitchCompat pay = activity.findViewById(R.id.sc_pay_word);
        assertTrue(pay.isChecked());
        pay.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_sure).performClick();
        // Confirming with an empty password only shows a prompt and sends nothing.
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.ed_input_password)).setText("000000");
        ask.findViewById(R.id.tv_sure).performClick();
        // A wrong pay password is refused by the server. The dialog stays open and the flag stays
        // 1.
        backend.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask.isShowing());
        assertEquals(1, canteen.is_nocheck_paypassword);

        ((EditText) ask.findViewById(R.id.ed_input_password)).setText("666888");
        ask.findViewById(R.id.tv_sure).performClick();
        // The change must reach both the server and the cached user info before the dialog closes
        // and the switch shows off.
        backend.await("the switch off", () -> canteen.is_nocheck_paypassword == 0
                && LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getIs_nocheck_paypassword() == 0);
        assertFalse(ask.isShowing());
        assertFalse(pay.isChecked());

        // turning it on again needs no password
        pay.performClick();
        // Turning the switch back on sends the change directly, with no password dialog.
        backend.await("the switch on", () -> canteen.is_nocheck_paypassword == 1);
    }
}
