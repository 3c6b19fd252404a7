/*
 * Drives ConfirmOrderActivity and ConfirmOrderSuccessActivity under Robolectric against the server
 * state that BackendRule holds, with the canteen account logged in before each test. A test opens
 * the confirmation with a three-string "parameters" extra: comma-joined goods ids, attribute ids
 * and counts. It waits until the goods list has rows, then works the views and dialogs and reads
 * back the orders the backend recorded. Every click goes through click(), which runs the main
 * looper for 20 ms so the next click is taken. In this file, every direct read or write of
 * backend.state() happens inside a block synchronized on that object.
 */
package com.calmeria.purchase.foodpurchasing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.purchase.ingredientspurchase.InvoiceInfoActivity;
import com.calmeria.purchase.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.AccountSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.State;

/** Order confirmation and the order-placed page against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * Serves the requests the screens make; tests change its state to set up cases and read the
     * orders it records.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open(), or by tests that build the activity themselves; click, text and row all read
     * it, so it must be set before they run.
     */
    private ConfirmOrderActivity activity;

    @Before
    public void logIn() {
        // Runs before each test, so every screen is built with an account signed in.
        AccountSupport.login(backend, "canteen");
    }

    @After
    public void settleClicks() {
        // Runs any clicks still queued from the last step before the test ends.
        settle();
    }

    @Test
    public void theTickedGoodsAreOrderedPerSupplierWithTimeMemoInvoiceAndRemark() {
        // Three goods with counts 9, 2 and 3 under two suppliers; each supplier gives a header
        // row, its goods rows and a total row, so 2 goods + 1 goods gives 4 + 3 = 7 rows.
        open("G1,G4,G6", "A1,A4,A6", "9.0,2.0,3.0");
        assertEquals("王建国", text(R.id.tv_name));
        ListView goods = (ListView) activity.findViewById(R.id.lv_goods);
        assertEquals(7, goods.getCount()); // 2 suppliers: header, goods, total each
        // Totals show as a low-high range, the low end from the svip prices.
        assertEquals("143.6-210.0", text(R.id.tv_price_svip));
        assertEquals("合计：¥87.0-144.0", ((TextView) row("好运肉禽批发", R.id.tv_shop_allprice)).getText().toString());

        click(R.id.rl_select_time);
        // The send-time dialog; position 1 is stored on each order as send_time_id "T2", asserted
        // below.
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        times.performItemClick(null, 1, 1);
        assertEquals("次日 07:00-09:00", text(R.id.tv_time));

        // The memo is per supplier: only the meat supplier's order carries it, the other order's
        // memo comes from the page remark.
        row("好运肉禽批发", R.id.supplier_memo).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.ed_new_phone)).setText("请带发票");
        memo.findViewById(R.id.tv_sure).performClick();

        click(R.id.rl_invoice);
        // Robolectric only records started activities, so the invoice screen is built here from
        // the recorded intent.
        Intent invoiceIntent = shadowOf(activity).getNextStartedActivity();
        Activity invoice = Robolectric.buildActivity(InvoiceInfoActivity.class, invoiceIntent).setup().get();
        // type1, then a unit name, the next step, the second content radio and a remark; the
        // placed orders carry invoice_type 1 and content "餐饮原材料".
        invoice.findViewById(R.id.type1).performClick();
        ((EditText) invoice.findViewById(R.id.et_unit_name)).setText("川味小馆");
        invoice.findViewById(R.id.btn_next).performClick();
        ((RadioGroup) invoice.findViewById(R.id.rb_invoice_info)).getChildAt(1).performClick();
        ((EditText) invoice.findViewById(R.id.et_remark)).setText("月结");
        invoice.findViewById(R.id.btn_OK).performClick();
        assertEquals("纸质发票", text(R.id.invoice));

        ((EditText) activity.findViewById(R.id.et_remark)).setText("走后门");

        // In edit mode, select-all unticks every row, so only 土豆 is ticked when delete runs.
        click(R.id.tv_bar_right); // 编辑
        click(R.id.cb_all_select); // nothing ticked
        row("土豆", R.id.cb_product).performClick();
        click(R.id.tv_delete);
        // The list is refreshed on a later turn of the looper; the count drops from 7 to 6 only
        // after this.
        settle();
        assertEquals(6, goods.getCount());
        // Leaving edit mode and pressing select-all ticks both remaining goods again, so both
        // suppliers are ordered.
        click(R.id.tv_bar_right); // 完成
        click(R.id.cb_all_select); // all ticked again

        // The backend already holds orders, so the new ones are the slice added after this count.
        int before = orders().size();
        click(R.id.tv_confirm);
        // Submission is asynchronous; the screen finishing marks the end of it.
        backend.await("order placed", () -> activity.isFinishing());
        List<State.Order> placed = orders().subList(before, orders().size());
        assertEquals(2, placed.size());
        // The order of the placed orders is not fixed, so the meat order is picked by supplier_id
        // S2 and the vegetable one is the other.
        State.Order meat = placed.get(0).supplier_id.equals("S2") ? placed.get(0) : placed.get(1);
        State.Order veg = placed.get(0) == meat ? placed.get(1) : placed.get(0);
        assertEquals("请带发票", meat.supplier_memo);
        assertEquals(1, veg.lines.size()); // 土豆 was deleted
        // Count 9 comes from the first goods in the opening parameters.
        assertEquals(9.0, veg.lines.get(0).count, 0);
        assertEquals("T2", veg.send_time_id);
        assertEquals("走后门", veg.memo);
        assertEquals(1, veg.invoice_type);
        assertEquals("餐饮原材料", veg.invoice_content);
        // The success page gets the returned entities, one per placed order: 2 here.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(2, ((List<?>) success.getSerializableExtra("entity")).size());
    }

    @Test
    public void theChecksStopAnOrderWithNothingTickedTooFewOrBelowTheSupplierMinimum() {
        // Two goods with count 1 each; after opening, everything is ticked.
        open("G5,G1", "A5,A1", "1,1");
        int before = orders().size();
        // The first press of select-all unticks everything, so confirming finds nothing selected.
        click(R.id.cb_all_select);
        click(R.id.tv_confirm);
        assertEquals("亲，没有选中的商品!", ShadowToast.getTextOfLatestToast());

        // Ticked again, one goods is under its minimum buying quantity, so the count check
        // refuses.
        click(R.id.cb_all_select);
        click(R.id.tv_confirm);
        assertEquals("您有1件商品少于最低购买量,请确认后在下单!", ShadowToast.getTextOfLatestToast());

        // Unticking 胡萝卜 leaves only 菠菜, which passes the count check but stays under its
        // supplier's minimum, so the list of suppliers below their minimum is shown.
        row("胡萝卜", R.id.cb_product).performClick();
        click(R.id.tv_confirm);
        Dialog illegal = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) illegal.findViewById(R.id.tv_total_count)).getText().toString());
        // The list in the dialog is a RecyclerView filled on a later looper turn; without this, it
        // has no child views yet.
        settle();
        View supplier = ((ViewGroup) illegal.findViewById(R.id.rc_illegal)).getChildAt(0);
        assertEquals("鲜丰蔬菜行", ((TextView) supplier.findViewById(R.id.tv_supply_name)).getText().toString());
        // 4.0 is the current amount for 鲜丰蔬菜行: one 菠菜 at 4.0.
        assertEquals("4.0", ((TextView) supplier.findViewById(R.id.tv_current_money)).getText().toString());
        settle();
        // None of the refused attempts added an order.
        assertEquals(before, orders().size());
    }

    @Test
    public void selectAllBeforeTheGoodsArriveAndNoSendTimesLeaveTheScreenWorking() {
        // With no send times at all, the screen must still load.
        synchronized (backend.state()) {
            backend.state().send_times.clear();
        }
        // Built without open() so that select-all can be pressed before the goods have arrived.
        activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent("G1", "A1", "9")).setup().get();
        activity.findViewById(R.id.cb_all_select).performClick();
        backend.await("goods shown", () -> ((ListView) activity.findViewById(R.id.lv_goods)).getCount() > 0);
        settle();
        // One supplier: header, one goods row, total.
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_goods)).getCount()); // header, goods, total
    }

    @Test
    public void anOverdueUnpaidOrderStopsTheOrderAndLeadsToPayment() {
        // With the limit at 0 days, the screen refuses as soon as it opens, so this activity is
        // built directly and never waits for goods.
        overdue(true);
        activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent("G1", "A1", "9")).setup().get();
        backend.await("refused", () -> "您有超期未付款的订单，请先付款".equals(ShadowToast.getTextOfLatestToast()));

        // The limit is lifted only while the screen loads, then set back, so the check made on
        // confirm is the one that refuses.
        overdue(false);
        open("G1", "A1", "9");
        overdue(true);
        click(R.id.tv_confirm);
        backend.await("unpaid dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null
                && "去付款".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // 去付款 leads to MainActivity with key 2, and the cached tab index is set to 2.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("mainactivity_key", -1));
        assertEquals(2, LocalCacheUtils.getInstance().getTabIndex());
    }

    @Test
    public void thePlacedPageLeadsToTheOneOrderOrToTheOrderList() {
        // One placed order: the detail button opens that order's detail and closes the page.
        ConfirmOrderSuccessActivity one = placed("[{\"deal_id\":\"D1001\",\"deal_state_tag\":1}]");
        one.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(one).getNextStartedActivity();
        assertEquals(OrderDetailAcitvity.class.getName(), detail.getComponent().getClassName());
        OrderList.BackinfoEntity order = (OrderList.BackinfoEntity) detail.getSerializableExtra("backinfoEntity");
        assertEquals("D1001", order.getDeal_id());
        assertTrue(one.isFinishing());

        // Two placed orders: the same button opens MainActivity instead, with key 2, and the
        // cached tab index is set to 0.
        ConfirmOrderSuccessActivity two = placed("[{\"deal_id\":\"D1\",\"deal_state_tag\":1},{\"deal_id\":\"D2\",\"deal_state_tag\":1}]");
        two.findViewById(R.id.tv_detail).performClick();
        Intent list = shadowOf(two).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("mainactivity_key", -1));
        assertEquals(0, LocalCacheUtils.getInstance().getTabIndex());

        two.findViewById(R.id.tv_go_shopping).performClick();
        // Going shopping passes key 1.
        assertEquals(1, shadowOf(two).getNextStartedActivity().getIntExtra("mainactivity_key", -1));
    }

    // ---- helpers ----

    private static Intent intent(String goods, String attrs, String counts) {
        // The three strings must line up by position: the n-th id in each comma list belongs to
        // the same goods.
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("parameters", new String[]{goods, attrs, counts});
    }

    /** Opens the confirmation for these goods and waits for them to show. */
    private void open(String goods, String attrs, String counts) {
        // Goods arrive asynchronously; helpers that read rows need at least one row shown.
        activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent(goods, attrs, counts)).setup().get();
        backend.await("goods shown", () -> ((ListView) activity.findViewById(R.id.lv_goods)).getCount() > 0);
        settle();
    }

    /**
     * Builds the success page from JSON; the TypeToken keeps the element type, so Gson yields
     * SubmitOder.BackinfoEntity objects rather than maps.
     */
    private ConfirmOrderSuccessActivity placed(String json) {
        ArrayList<SubmitOder.BackinfoEntity> entity = new Gson().fromJson(json, new TypeToken<ArrayList<SubmitOder.BackinfoEntity>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderSuccessActivity.class).putExtra("entity", entity);
        return Robolectric.buildActivity(ConfirmOrderSuccessActivity.class, intent).setup().get();
    }

    /** The view with this id in the shown goods row that carries text (goods name or supplier), the total row for a supplier. */
    private View row(String text, int id) {
        // Only laid-out children of the ListView exist, so the looper is run first so the latest
        // data is shown.
        settle();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.lv_goods);
        // True while the rows walked so far are under the supplier header named text; total rows
        // have no name view and are matched through this.
        boolean inSupplier = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Goods rows name themselves in tv_product_name, supplier headers in cb_shop; total
            // rows have neither, so name is null for them.
            TextView name = (TextView) (r.findViewById(R.id.tv_product_name) != null ? r.findViewById(R.id.tv_product_name) : r.findViewById(R.id.cb_shop));
            if (name != null) {
                // Only a header changes inSupplier; goods rows keep it. For row("好运肉禽批发",
                // tv_shop_allprice), the header sets it true, its goods rows do not match, and the
                // next total row is returned.
                inSupplier = r.findViewById(R.id.cb_shop) != null ? text.equals(name.getText().toString()) : inSupplier;
                if (text.equals(name.getText().toString()) && r.findViewById(id) != null) {
                    return r.findViewById(id);
                }
            } else if (inSupplier && r.findViewById(id) != null) {
                return r.findViewById(id);
            }
        }
        // Thrown when no visible row matches, so a wrong name fails the test here instead of with
        // a null view.
        throw new AssertionError("no row " + text);
    }

    /** Clicks and lets the main loop turn: ButterKnife takes one click per turn. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void settle() {
        // Moves the main looper clock 20 ms forward and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void overdue(boolean on) {
        synchronized (backend.state()) {
            // Applies to user U1001; the tests show that 0 makes the order screen refuse with the
            // overdue message and 7 lets it through.
            backend.state().user("U1001").max_unpaid_days = on ? 0 : 7;
        }
    }

    private List<State.Order> orders() {
        synchronized (backend.state()) {
            // Copied under the lock so callers can index and slice it while the backend goes on
            // writing.
            return new ArrayList<>(backend.state().orders);
        }
    }
}
