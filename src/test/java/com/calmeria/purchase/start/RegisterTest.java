/*
 * Registers a new phone through the screen that the login page opens: send a code, type it, set a
 * password, then log in with the phone number as the username. setUp builds LoginActivity, taps
 * register and builds the SendSmsActivity the app started, which both tests use. PHONE is a number
 * not seeded on the backend, unlike 13800000001.
 */
package com.calmeria.purchase.start;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.register.RegisteredActivity;
import com.calmeria.purchase.start.register.SendSmsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Register: SMS code, then the password, then the new user logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13900000009";

    @Rule
    public BackendRule backend = new BackendRule();
    private LoginActivity login;
    private SendSmsActivity sms;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.tap(login, R.id.tv_registered);
        sms = Screens.open(backend, SendSmsActivity.class);
    }

    private void sendCode(String phone) {
        Screens.type(sms, R.id.edit_phone, phone);
        Screens.tap(sms, R.id.tv_send_check_num);
    }

    @Test
    public void aNewPhoneRegistersAndLogsIn() {
        sendCode(PHONE);
        Screens.awaitToast(backend, "验证码已发送，请注意查收");
        // The register button stays disabled until a code is typed, and is enabled once the sent
        // code is in the field.
        assertFalse(sms.findViewById(R.id.tv_regist).isEnabled());
        Screens.type(sms, R.id.et_check_number, backend.state().lastSmsCode(PHONE));
        assertTrue(sms.findViewById(R.id.tv_regist).isEnabled());
        Screens.tap(sms, R.id.tv_regist);

        RegisteredActivity registered = Screens.open(backend, RegisteredActivity.class);
        Screens.type(registered, R.id.edit_password, "abc123");
        Screens.tap(registered, R.id.bt_ensure);
        Screens.awaitToast(backend, "注册成功");

        // Success returns to the login screen, where the new account must reach MainActivity.
        login = Screens.open(backend, LoginActivity.class);
        Screens.type(login, R.id.edit_username, PHONE);
        Screens.type(login, R.id.edit_password, "abc123");
        Screens.tap(login, R.id.tv_login);
        Screens.awaitStarted(backend, MainActivity.class);
    }

    @Test
    public void aRegisteredPhoneAndAWrongCodeAreReported() {
        // A seeded number is refused with a toast; the same screen then sends a code to PHONE.
        sendCode("13800000001");
        Screens.awaitToast(backend, "此手机号已被注册");
        sendCode(PHONE);
        Screens.awaitToast(backend, "验证码已发送，请注意查收");
        // Types a code that differs from the one sent: 000000, or 111111 if 000000 was the code.
        Screens.type(sms, R.id.et_check_number, "000000".equals(backend.state().lastSmsCode(PHONE)) ? "111111" : "000000");
        Screens.tap(sms, R.id.tv_regist);
        Screens.awaitToast(backend, "验证码错误");
    }
}
