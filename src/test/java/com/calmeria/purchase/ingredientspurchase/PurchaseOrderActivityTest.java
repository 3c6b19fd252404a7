/*
 * Drives the purchase-order screen under Robolectric as the canteen user. It opens
 * PurchaseOrderActivity, waits for its six-tab pager and reads the first order row on the visible
 * page. It then cancels that order through the confirm dialog and checks both the backend state
 * and the page's no-data view. The pager field is assigned once inside the test and read by page()
 * and firstRow(), so those helpers can only be called after that assignment.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ViewPager pager;

    /**
     * Gets the fragment for the current tab through instantiateItem, which hands back the fragment
     * the adapter already holds for that position; its view stays null until that fragment has
     * been created.
     */
    private View page() {
        return ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The first order row of the page shown, laid out; null while the page has none. */
    private View firstRow() {
        if (page() == null || page().findViewById(R.id.id_recyclerview) == null) {
            return null;
        }
        RecyclerView list = page().findViewById(R.id.id_recyclerview);
        // Measures the list at 1080 wide and at most 8000 tall, then lays it out, so the
        // RecyclerView attaches child rows before they are scanned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        // A child counts as an order row only if it has a shop-name view, so any other child is
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_shop_name_order) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsTheOrdersAwaitingDeliveryAndCancelsOne() {
        // The login is saved and the user-id change announced before the activity is created, so
        // the screen starts as this user.
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
        PurchaseOrderActivity activity = Robolectric.setupActivity(PurchaseOrderActivity.class);
        pager = activity.findViewById(R.id.vp_order_order);
        backend.await("the state tabs", () -> pager.getAdapter() != null);
        assertEquals(6, pager.getAdapter().getCount());
        // Polling firstRow covers both the fragment view being created and the first tab's order
        // list being loaded and bound.
        backend.await("the orders awaiting delivery", () -> firstRow() != null);
        View row = firstRow();
        assertEquals("鲜丰蔬菜行", ((TextView) row.findViewById(R.id.tv_shop_name_order)).getText().toString());
        assertEquals("等待供货商发货", ((TextView) row.findViewById(R.id.tv_states)).getText().toString());

        row.findViewById(R.id.tv_order_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        // The cancel reaches the backend asynchronously, so the test polls the shared state until
        // order D1001 reaches state 5 instead of checking once.
        backend.await("the order cancelled", () -> order("D1001").state == 5);
        // The no-data view turning visible shows that the page reloaded its list after the cancel.
        backend.await("the page without it", () -> page() != null && page().findViewById(R.id.ll_nodata) != null
                && page().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    private State.Order order(String id) {
        // Scans the orders while holding the state object's lock, so the read does not race with
        // updates made under the same lock; it returns null when no order has that deal id.
        synchronized (backend.state()) {
            for (State.Order o : backend.state().orders) {
                if (o.deal_id.equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }
}
