/*
 * Confirms received quantities on a shipped order through ConfirmOrderCountActivity and checks
 * what the backend stored. The test logs in as canteen, passes order D1002 in the "backinfoEntity"
 * extra, waits for the goods list and types a quantity into the first line only. It presses
 * confirm, waits for the screen to close, then finds the order in the backend state and checks its
 * new state and received amounts.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend through the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderCountActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void confirmsTheReceivedCountsOfAShippedOrder() {
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
        // Only the deal id and state are given; the screen loads the goods itself.
        OrderList.BackinfoEntity shipped = new Gson().fromJson("{\"deal_id\":\"D1002\",\"deal_stateTag\":3}",
                OrderList.BackinfoEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderCountActivity.class)
                .putExtra("backinfoEntity", shipped);
        ActivityController<ConfirmOrderCountActivity> controller =
                Robolectric.buildActivity(ConfirmOrderCountActivity.class, intent).setup();
        ConfirmOrderCountActivity activity = controller.get();
        ListView listView = activity.findViewById(R.id.listView);
        // The adapter is set only once the goods have loaded.
        backend.await("the order's goods", () -> listView.getAdapter() != null);
        // Creates the row views, which Robolectric does not lay out by itself, so that getChildAt
        // works.
        shadowOf(listView).populateItems();
        assertEquals(2, listView.getAdapter().getCount());

        ((EditText) listView.getChildAt(0).findViewById(R.id.et_count)).setText("1.5");
        activity.findViewById(R.id.tv_sure1).performClick();
        backend.await("the screen to close", activity::isFinishing);

        // Keeps the last order with deal id D1002; it stays null, and the asserts fail, if there
        // is none.
        State.Order order = null;
        for (State.Order o : backend.state().orders) {
            if (o.deal_id.equals("D1002")) {
                order = o;
            }
        }
        // Confirming moves the order to state 2.
        assertEquals(2, order.state);
        assertEquals(1.5, order.lines.get(0).received, 0.001);
        // The second line was not edited, so its received amount is its ordered count.
        assertTrue(order.lines.get(1).received == order.lines.get(1).count);
    }
}
