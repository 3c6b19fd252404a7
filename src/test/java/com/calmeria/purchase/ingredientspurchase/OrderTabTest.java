/*
 * Tests the 我的订单 tab by hosting OrderTabFragment in a plain FragmentActivity with a paused main
 * looper, against the server state BackendRule holds. Before each test, the canteen login is saved
 * and the user info is loaded and awaited. openTab sets the cached tab index first, which selects
 * the state page shown. The helpers find the current page's RecyclerView, lay it out by hand, pick
 * order rows, expand them and drive the dialogs, and each test checks toasts, started activities
 * and the orders stored in the backend.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.foodpurchasing.ConfirmOrderActivity;
import com.calmeria.purchase.ingredientspurchase.customview.SlidingTabLayout;
import com.calmeria.purchase.start.frgment.OrderTabFragment;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.PayWebViewActivity;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.view.IMyAccountView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 我的订单 (OrderTabFragment, BaseExpandOrderFragment, OrderExpandAdapter and the
 * order dialogs) against the backend stand-in, as user canteen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderTabTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private FragmentActivity activity;
    private OrderTabFragment tab;

    @Before
    public void logIn() {
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
        // A one-element array, so the anonymous callback can set the flag the wait reads.
        final boolean[] done = {false};
        LocalCacheUtils.getInstance().updateUserInfo(new IMyAccountView() {
            @Override
            public void onQueryUserInfoSucess(UserInfo.BackinfoBean info) {
                done[0] = true;
            }

            @Override
            public void onQueryUserInfoFail(String err) {
            }
        });
        backend.await("user info", () -> done[0]);
    }

    /** Opens the order tab on the given state page (0 待接单, 1 待收货, 2 待付款, 3 已完成, 4 已取消). */
    private void openTab(int page) {
        // Set before the fragment is made so the fragment opens on this page; the wait checks the
        // pager's current item equals it.
        LocalCacheUtils.getInstance().setTabIndex(page);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new OrderTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        backend.await("order pages", () -> pager().getAdapter() != null && pager().getCurrentItem() == page);
        // Waits until the first order row is bound, so every caller starts with rows present.
        backend.await("orders", () -> row(0) != null);
    }

    private ViewPager pager() {
        return tab.getView().findViewById(R.id.vp_order_order);
    }

    private RecyclerView list() {
        // instantiateItem returns the fragment for the current position, so its view holds the
        // list.
        Fragment page = (Fragment) ((FragmentPagerAdapter) pager().getAdapter()).instantiateItem(pager(), pager().getCurrentItem());
        RecyclerView list = page.getView().findViewById(R.id.id_recyclerview);
        // Fixed 1080 by up to 8000 so that Robolectric binds all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The n-th order row (day headers skipped), or null. */
    private View row(int n) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The decrement happens only for order rows, as && skips it for others. For n = 1, the
            // first order row compares 1 and moves n to 0, and the second order row matches.
            if (v.findViewById(R.id.tv_shop_name) != null && n-- == 0) return v;
        }
        return null;
    }

    /** Opens an order row and waits for its detail. */
    private ViewGroup expand(View row) {
        row.findViewById(R.id.tv_shop_name).performClick();
        ViewGroup content = row.findViewById(R.id.ll_expand_content);
        // The detail is loaded on demand, so the content fills later.
        backend.await("order detail", () -> content.getChildCount() > 0);
        return content;
    }

    private Dialog latestDialog() {
        // Runs pending looper work so a dialog opened by the last click exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void pay(View payButton, int radio) {
        payButton.performClick();
        Dialog pay = latestDialog();
        // radio picks the pay method in the pay dialog.
        pay.findViewById(radio).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
    }

    private Intent awaitStarted(Class<?> cls) {
        Intent[] found = {null};
        backend.await(cls.getSimpleName(), () -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            // Other intents taken here are dropped, so earlier starts of other screens never block
            // the match.
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private void typePassword(String password) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.ed_input_password)).setText(password);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void tabsShowStateCountsAndOrdersByDay() {
        openTab(0);
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.tab_layout);
        assertEquals("待接单", tabs.getTitleView(0).getText().toString());
        assertEquals("已取消", tabs.getTitleView(4).getText().toString());
        TextView badge = (TextView) ((ViewGroup) tabs.getTitleView(2).getParent()).getChildAt(1);
        // The third tab's badge shows 2: two orders await payment, D1003 and D1008, both paid
        // together in paySeveralTogether.
        assertEquals("2", badge.getText().toString());
        // Child 0 is not the day header, child 1 is; it shows the first 10 characters of the
        // order's operate_time.
        TextView header = list().getChildAt(1).findViewById(R.id.tv_time);
        assertEquals(backend.state().order("D1001").operate_time.substring(0, 10), header.getText().toString());
        // The supplier name is followed by the number of goods in the order.
        assertEquals("鲜丰蔬菜行 (2)", ((TextView) row(0).findViewById(R.id.tv_shop_name)).getText().toString());
        // On page 0, the order tick box is hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.cb_order).getVisibility());
    }

    @Test
    public void openOrderShowsDetailDialogAndRemindsSupplier() {
        openTab(0);
        ViewGroup content = expand(row(0));
        content.findViewById(R.id.tv_order_detail_more).performClick();
        Dialog detail = latestDialog();
        assertEquals("供货商信息:鲜丰蔬菜行", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
        detail.findViewById(R.id.tv_close).performClick();

        content.findViewById(R.id.tv_hurry).performClick();
        Dialog hurry = latestDialog();
        ((EditText) hurry.findViewById(R.id.et_extra_reason)).setText("快点");
        hurry.findViewById(R.id.tv_confirm).performClick();
        backend.await("remind", () -> "催单成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder stored on the order ends with the typed extra text.
        assertTrue(backend.state().order("D1001").reminds.get(0).endsWith("21 快点"));
    }

    @Test
    public void cancelWithTypedReason() {
        openTab(0);
        expand(row(0)).findViewById(R.id.tv_cancel).performClick();
        Dialog cancel = latestDialog();
        // rb_four is the option that takes the typed reason; the order is then stored with state 5
        // and that text as its reason.
        cancel.findViewById(R.id.rb_four).performClick();
        ((EditText) cancel.findViewById(R.id.et_extra_reason)).setText("买重了");
        cancel.findViewById(R.id.tv_confirm).performClick();
        backend.await("cancel", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        State.Order o = backend.state().order("D1001");
        assertEquals(5, o.state);
        assertEquals("买重了", o.reason);
    }

    @Test
    public void confirmReceiptWithRealQuantityThenPayDialog() {
        openTab(1);
        ViewGroup content = expand(row(0));
        EditText count = content.findViewById(R.id.et_count);
        count.performClick();
        // Input is cut to two decimals, so 2.456 becomes 2.45.
        count.setText("2.456");
        assertEquals("2.45", count.getText().toString());
        // In a row awaiting receipt, this button confirms receipt; after it, the pay dialog opens
        // on its own.
        content.findViewById(R.id.tv_cancel).performClick();
        backend.await("pay dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.rb_six) != null);
        assertEquals(2, backend.state().order("D1002").state);
        assertEquals(2.45, backend.state().order("D1002").lines.get(0).received, 0.001);
        assertTrue(latestDialog().findViewById(R.id.rb_six).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payByBalanceAsksThePayPassword() {
        openTab(2);
        // On the awaiting-payment page, the tv_hurry button opens payment.
        View pay = expand(row(0)).findViewById(R.id.tv_hurry);
        pay(pay, R.id.rb_one);
        // A wrong password fails and leaves the order unpaid in state 2.
        typePassword("000000");
        Intent tip = awaitStarted(BaseTipActivity.class);
        assertEquals("支付失败", tip.getStringExtra("title"));
        assertEquals(2, backend.state().order("D1003").state);

        pay(pay, R.id.rb_one);
        // The right password pays, and the order moves to state 4.
        typePassword("666888");
        assertEquals("支付成功", awaitStarted(BaseTipActivity.class).getStringExtra("title"));
        assertEquals(4, backend.state().order("D1003").state);
    }

    @Test
    public void tooSmallBalanceOffersRecharge() {
        synchronized (backend.state()) {
            // With a balance of 1, the balance payment is refused and a recharge is offered.
            backend.state().user("U1001").money = 1;
        }
        openTab(2);
        pay(expand(row(0)).findViewById(R.id.tv_hurry), R.id.rb_one);
        typePassword("666888");
        backend.await("recharge offer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString().contains("充值"));
        assertEquals(2, backend.state().order("D1003").state);
    }

    @Test
    public void cashMarksTheOrderAndOtherWaysStayUnpaid() {
        openTab(2);
        View pay = expand(row(0)).findViewById(R.id.tv_hurry);
        pay(pay, R.id.rb_three);
        // rb_three ends in failure and the order stays unpaid.
        assertEquals("支付失败", awaitStarted(BaseTipActivity.class).getStringExtra("title"));
        pay(pay, R.id.rb_two);
        // rb_two leaves the order unpaid; its started screen, if any, is dropped by awaitStarted.
        // rb_four opens PayWebViewActivity.
        pay(pay, R.id.rb_four);
        awaitStarted(PayWebViewActivity.class);
        Intent bankResult = new Intent().putExtra("result", false);
        // The bank page's result is delivered by hand with codes 1122 and 1123, and result false
        // leads to the failure page.
        tab.onActivityResult(1122, 1123, bankResult);
        assertEquals("支付失败", awaitStarted(BaseTipActivity.class).getStringExtra("title"));
        assertEquals(2, backend.state().order("D1003").state);

        pay(pay, R.id.rb_five);
        // rb_five marks cash payment with is_cash_pay 1; the order is not paid.
        assertEquals("选择现金付款成功", awaitStarted(BaseTipActivity.class).getStringExtra("title"));
        assertEquals(1, backend.state().order("D1003").is_cash_pay);
    }

    @Test
    public void paySeveralTogether() {
        openTab(2);
        // The pay-all bar belongs to the page that holds the list, two levels above it.
        View page = (View) list().getParent().getParent();
        page.findViewById(R.id.tv_all_pay).performClick();
        // Pressing pay-all with nothing ticked only shows a toast.
        assertEquals("当前选择订单为空，请勾选订单", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.all_cb_order).performClick();
        page.findViewById(R.id.tv_all_pay).performClick();
        backend.await("merged pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rb_one) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Confirmed without picking a radio; the password step and the result show that balance
        // payment is used.
        pay.findViewById(R.id.tv_confirm).performClick();
        typePassword("666888");
        assertEquals("支付成功", awaitStarted(BaseTipActivity.class).getStringExtra("title"));
        assertEquals(4, backend.state().order("D1003").state);
        assertEquals(4, backend.state().order("D1008").state);
    }

    @Test
    public void buyAgainOpensCheckoutWithTheOrderGoods() {
        openTab(3);
        // The second order row on the 已完成 page is used.
        row(1).findViewById(R.id.tv_bug_again).performClick();
        Intent checkout = awaitStarted(ConfirmOrderActivity.class);
        String[] goods = checkout.getExtras().getStringArray("parameters");
        // The checkout gets the same three-string parameters as the confirmation, and G10 is among
        // the goods ids.
        assertEquals(3, goods.length);
        assertTrue(Arrays.asList(goods[0].split(",")).contains("G10"));
    }
}
