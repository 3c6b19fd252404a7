/*
 * Walks the password flows screen by screen: a forgotten login password reset by SMS, a login
 * password reset from settings, setting a pay password, and resetting a forgotten one. After each
 * tap, Screens.open waits for the activity the app started and builds it from that intent, so
 * screens come up in the order the app starts them. The helpers type a phone number and read the
 * code the backend recorded for it, type a code, and type a new password twice. Results are
 * checked through toasts, finishing screens, the local cache and the MD5 hashes the backend
 * stores.
 */
package com.calmeria.purchase.start;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.register.ForgetPasswordActivity;
import com.calmeria.purchase.start.register.ForgetPayPasswordActivity;
import com.calmeria.purchase.start.register.ResetPasswordActivity;
import com.calmeria.purchase.start.register.ResetPayPasswordActivity;
import com.calmeria.purchase.start.register.SetPasswordActivity;
import com.calmeria.purchase.start.register.SetPasswordSmsActivity;
import com.calmeria.purchase.start.register.SetPayPasswordActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.AccountSupport;
import com.calmeria.purchase.user.SetActivity;
import com.paylibrary.pay.utils.MD5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Forgotten login password, login password reset while logged in, setting and resetting the pay
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Only the singletons are reset here; each test logs in, or does not, as its flow needs.
        Screens.reset();
    }

    /** Phone number and send (CommonSendSmsActivity); returns the code the backend sent. */
    private String sendCode(Activity screen, String phone) {
        Screens.type(screen, R.id.edit_phone, phone);
        Screens.tap(screen, R.id.tv_send_check_num);
        Screens.awaitToast(backend, "验证码已发送，请注意查收");
        // The code is read after the sent toast has been awaited, by which point the backend has
        // recorded a code for this phone.
        return backend.state().lastSmsCode(phone);
    }

    private static void enterCode(Activity screen, String code) {
        Screens.type(screen, R.id.et_check_number, code);
        Screens.tap(screen, R.id.bt_ensure);
    }

    /** The new password twice (CommonSetNewPasswordActivity). */
    private static void newPassword(Activity screen, String password, String again) {
        Screens.type(screen, R.id.et_new_password, password);
        Screens.type(screen, R.id.et_ensure_password, again);
        Screens.tap(screen, R.id.bt_ensure);
    }

    private SetActivity settings(String userName) {
        // Logs the user in with the full user info cached before SetActivity is built, so settings
        // open on a logged-in account.
        AccountSupport.loginWithUserInfo(backend, userName);
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    @Test
    public void aForgottenLoginPasswordIsResetBySmsAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.tap(login, R.id.tv_forgot_password);
        ForgetPasswordActivity forget = Screens.open(backend, ForgetPasswordActivity.class);
        // This ten-digit number is refused with a toast; the eleven-digit seeded number then gets
        // a code.
        Screens.type(forget, R.id.edit_phone, "1380000000");
        Screens.tap(forget, R.id.tv_send_check_num);
        Screens.awaitToast(backend, "请输入正确的手机号");
        enterCode(forget, sendCode(forget, "13800000001"));

        ResetPasswordActivity reset = Screens.open(backend, ResetPasswordActivity.class);
        // The new-password field takes masked text-password input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) reset.findViewById(R.id.et_new_password)).getInputType());
        // Five characters fails the length rule and a mismatched confirmation fails next. Only the
        // third pair is accepted, and each toast is awaited before the next try.
        newPassword(reset, "12345", "12345");
        Screens.awaitToast(backend, "密码应为6-12位");
        newPassword(reset, "abcdef", "abcdeg");
        Screens.awaitToast(backend, "两次输入的密码不一致");
        newPassword(reset, "abcdef", "abcdef");
        Screens.awaitToast(backend, "新密码设置成功");

        // After the reset the app returns to LoginActivity, and logging in with the new password
        // shows the backend stored it.
        login = Screens.open(backend, LoginActivity.class);
        Screens.type(login, R.id.edit_username, "canteen");
        Screens.type(login, R.id.edit_password, "abcdef");
        Screens.tap(login, R.id.tv_login);
        Screens.awaitStarted(backend, MainActivity.class);
    }

    @Test
    public void theLoginPasswordResetWhileLoggedInLogsOut() {
        // canteen is U1001, the user whose stored hash is checked at the end.
        Screens.tap(settings("canteen"), R.id.rl_reset_password);
        SetPasswordSmsActivity sms = Screens.open(backend, SetPasswordSmsActivity.class);
        enterCode(sms, sendCode(sms, "13800000001"));
        // A reset done while logged in ends on the login screen with the SMS screen finishing and
        // the cached user id cleared.
        newPassword(Screens.open(backend, SetPasswordActivity.class), "abcdef", "abcdef");
        Screens.awaitToast(backend, "重置成功");
        Screens.awaitStarted(backend, LoginActivity.class);
        assertTrue(sms.isFinishing());
        assertEquals("", LocalCacheUtils.getInstance().getUserId());
        // The backend keeps the MD5 of the password, so the expected value is hashed with the same
        // MD5 helper.
        assertEquals(MD5.getMD5("abcdef"), backend.state().user("U1001").password);
    }

    @Test
    public void aPayPasswordIsSet() {
        // kitchen is user U1002. After the pay password is set, the cached user info reports the
        // flag as 1.
        Screens.tap(settings("kitchen"), R.id.rl_setpay_password);
        SetPayPasswordActivity set = Screens.open(backend, SetPayPasswordActivity.class);
        newPassword(set, "246810", "246811");
        Screens.awaitToast(backend, "两次输入的密码不一致");
        newPassword(set, "246810", "246810");
        Screens.awaitToast(backend, "设置支付密码成功");
        assertTrue(set.isFinishing());
        assertEquals(1, LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getIsseted_paypassword());
        assertEquals(MD5.getMD5("246810"), backend.state().user("U1002").pay_password);
    }

    @Test
    public void aForgottenPayPasswordIsResetBySms() {
        Screens.tap(settings("canteen"), R.id.rl_resetpay_password);
        ForgetPayPasswordActivity forget = Screens.open(backend, ForgetPayPasswordActivity.class);
        String code = sendCode(forget, "13800000001");
        // Picks a code that cannot match the one sent: 000000, unless the backend sent exactly
        // that, in which case 111111.
        enterCode(forget, "000000".equals(code) ? "111111" : "000000");
        Screens.awaitToast(backend, "验证码错误");
        enterCode(forget, code);
        ResetPayPasswordActivity reset = Screens.open(backend, ResetPayPasswordActivity.class);
        newPassword(reset, "135790", "135790");
        Screens.awaitToast(backend, "重置成功");
        // Both the reset screen and the forget screen finish once the reset succeeds.
        assertTrue(reset.isFinishing());
        assertTrue(forget.isFinishing());
        assertEquals(MD5.getMD5("135790"), backend.state().user("U1001").pay_password);
    }
}
