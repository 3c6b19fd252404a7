/*
 * Covers the recharge screen and the bank-card payment page it opens, against the fake backend.
 * open signs in with cached user info, starts the screen and clears earlier launches, so each test
 * sees only the launches it causes. Amount checks run locally, and presets fill the amount and
 * recolour their tier. The default payment way ends unpaid and opens the failure page. The bank
 * way starts PayWebViewActivity for a result, and that page asks before leaving. Its result, fed
 * back to the recharge screen, shows the same failure page.
 */
package com.calmeria.purchase.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.user.model.domain.PayBankBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge (amount checks; an unpaid recharge shows the failure page) and the bank-card page's exit confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Created in open for every test; screen is its shadow, used to inspect started activities.
     */
    private RechargeActivity activity;
    private ShadowActivity screen;

    @Before
    public void open() {
        AccountSupport.loginWithUserInfo(backend, "canteen");
        activity = Robolectric.setupActivity(RechargeActivity.class);
        screen = shadowOf(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Any launches made during startup are dropped, so peekNextStartedActivity reflects only
        // the recharge.
        screen.clearNextStartedActivities();
    }

    @Test
    public void anEmptyOrNonPositiveAmountIsRefusedAndAPresetLightsItsTier() {
        // The balance comes from the signed-in user and is shown with two decimals and the
        // currency signs.
        assertEquals("¥2148.00元", ((TextView) activity.findViewById(R.id.tv_available_balance)).getText().toString());
        // With the field still empty, the empty-amount toast appears.
        recharge();
        assertEquals("输入金额不能为空", ShadowToast.getTextOfLatestToast());
        // "." cannot be parsed as a number and "0" is not positive, so both get the invalid-amount
        // toast.
        amount(".");
        recharge();
        assertEquals("输入金额不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        amount("0");
        recharge();
        assertEquals("输入金额不合法，请重新输入", ShadowToast.getTextOfLatestToast());

        // The 1000 preset writes its amount into the field and colours its own tier label
        // 0xff1ec551. Another tier, such as 100, keeps 0xff666666.
        activity.findViewById(R.id.bt_1000).performClick();
        assertEquals("1000", ((EditText) activity.findViewById(R.id.et_recharge_money)).getText().toString());
        assertEquals(0xff1ec551, ((TextView) activity.findViewById(R.id.tv_1000)).getCurrentTextColor());
        assertEquals(0xff666666, ((TextView) activity.findViewById(R.id.tv_100)).getCurrentTextColor());
    }

    @Test
    public void anUnpaidRechargeShowsTheFailurePage() {
        amount("100");
        recharge();
        // With the default payment way, the recharge ends unpaid and the screen starts
        // BaseTipActivity. That launch happens asynchronously, so it is awaited.
        backend.await("the payment's answer", () -> screen.peekNextStartedActivity() != null);
        Intent tip = screen.getNextStartedActivity();
        assertEquals(BaseTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("充值失败", tip.getStringExtra("title"));
    }

    @Test
    public void theBankCardPageAsksBeforeLeavingAndLeavingUnpaidShowsTheFailure() {
        amount("300");
        ((RadioButton) activity.findViewById(R.id.rb_bank_way)).setChecked(true);
        recharge();
        backend.await("the bank order", () -> screen.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bank = screen.getNextStartedActivityForResult();
        assertEquals(RechargeActivity.REQUEST_BANK, bank.requestCode);
        // The order data travels as a Serializable extra, with the amount 300 formatted as
        // "300.00".
        assertEquals("300.00", ((PayBankBean.DataBean) bank.intent.getSerializableExtra("data")).getAmount());

        // The payment page is built from the very intent the recharge screen sent, so it gets the
        // same data.
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, bank.intent).setup().get();
        assertEquals("银行卡支付", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Back on the payment page opens a confirmation instead of leaving.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付还未完成,确定退出吗？", shadowOf(ask).getMessage().toString());
        // The negative button keeps the page open. After idling the looper it is still not
        // finishing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button finishes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        ShadowActivity left = shadowOf(page);
        // Leaving unpaid sets RESULT_BANK with a "result" extra of false. The default of true in
        // the read proves the extra is really present.
        assertEquals(RechargeActivity.RESULT_BANK, left.getResultCode());
        assertFalse(left.getResultIntent().getBooleanExtra("result", true));
        // receiveResult hands the page's result to the recharge screen, which answers with the
        // failure page.
        screen.receiveResult(bank.intent, left.getResultCode(), left.getResultIntent());
        assertEquals("充值失败", screen.getNextStartedActivity().getStringExtra("title"));
    }

    /**
     * Overwrites the amount field with the given text.
     */
    private void amount(String value) {
        ((EditText) activity.findViewById(R.id.et_recharge_money)).setText(value);
    }

    /**
     * Presses the recharge button; results arrive through toasts or started activities.
     */
    private void recharge() {
        activity.findViewById(R.id.bt_Immediate_recharge).performClick();
    }
}
