/*
 * Robolectric tests of the account-flow screen, run against the backend held by the rule and
 * signed in before each test. The first test adds 14 balance-payment flows, pages through the full
 * list, and then switches the title filter to recharges and then to purchases. For each filter it
 * checks the row count and the amounts shown. The second test makes the signed-in user's key
 * invalid and checks two things: the refusal message is toasted, and the empty view stays visible.
 */
package com.calmeria.purchase.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account flow, 15 entries a page, filtered by the title: all, recharges, purchases. */
@RunWith(RobolectricTestRunner.class)
public class WaterDeatilActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        AccountSupport.login(backend, "canteen");
    }

    @Test
    public void theFlowPagesAndEachFilterShowsItsEntries() {
        // Seed changes are made while holding the state object's monitor, because the backend
        // reads that same object while the activity loads.
        synchronized (backend.state()) {
            for (int i = 0; i < 14; i++) {
                State.Flow f = new State.Flow();
                f.id = "WX" + i;
                f.user_id = "U1001";
                f.type = 3;
                f.money = -10;
                f.remark = "采购订单余额支付";
                // Each flow gets a different day, so the 14 entries have distinct times instead of
                // sharing one.
                f.time = State.day(50 + i) + " 15:00:00";
                backend.state().flows.add(f);
            }
        }
        WaterDeatilActivity activity = Robolectric.setupActivity(WaterDeatilActivity.class);
        RecyclerView all = list(activity);
        AccountSupport.loadTwoPages(backend, all, 18);

        // Index 1 of the title picker is the recharges filter, as the title assertion below
        // confirms.
        AccountSupport.pickFromTitle(activity, 1);
        assertEquals("充值", ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        RecyclerView recharges = list(activity);
        // Rows arrive asynchronously, so the test waits for the count before laying out and
        // reading children.
        backend.await("the recharges", () -> AccountSupport.rows(recharges) == 2);
        AccountSupport.layout(recharges);
        assertEquals("+500.00", ((TextView) recharges.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("微信充值", ((TextView) recharges.getChildAt(1).findViewById(R.id.tv_remark)).getText().toString());

        AccountSupport.pickFromTitle(activity, 2);
        RecyclerView purchases = list(activity);
        // Fifteen rows is one full page at the page size stated above.
        backend.await("the purchases", () -> AccountSupport.rows(purchases) == 15);
        AccountSupport.layout(purchases);
        assertEquals("-227.00", ((TextView) purchases.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aRefusedPageToastsTheReasonOverTheEmptyView() {
        synchronized (backend.state()) {
            // Changing the stored key makes the backend reject the screen's signed request.
            backend.state().users.get(0).security_key = "expired";
        }
        WaterDeatilActivity activity = Robolectric.setupActivity(WaterDeatilActivity.class);
        backend.await("the refusal", () -> "签名错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountSupport.shown(activity).getView().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    /**
     * This is called again after each title pick instead of reusing the earlier list, so each
     * check reads the list currently shown.
     */
    private static RecyclerView list(WaterDeatilActivity activity) {
        return AccountSupport.shown(activity).getView().findViewById(R.id.id_recyclerview);
    }
}
