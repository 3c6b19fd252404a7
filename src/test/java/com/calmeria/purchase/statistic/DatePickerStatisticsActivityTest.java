/*
 * Tests DatePickerStatisticsActivity against BackendRule as the canteen user. Each date is set by
 * opening its picker dialog and accepting the date it opens on. The confirm button's intent is
 * then used to build QueryStatisticsActivity, and the test reads what that activity fetched. With
 * start today and the end still at yesterday, the query is refused with a toast and the order
 * count stays empty. With both dates today, the summary shows one order and its sum.
 */
package com.calmeria.purchase.statistic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.user.AccountSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Statistics of a range the user picks. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerStatisticsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        AccountSupport.login(backend, "canteen");
    }

    @Test
    public void aPickedRangeIsSummedByTheBackendAndAStartAfterTheEndIsRefused() {
        DatePickerStatisticsActivity picker = Robolectric.setupActivity(DatePickerStatisticsActivity.class);
        // LocalDate prints ISO yyyy-MM-dd, the same form the screen shows followed by a space.
        String today = LocalDate.now().toString();

        // the start picker opens on today; the end stays at its default, yesterday
        pickInitialDate(picker, R.id.rl_start);
        assertEquals(today + " ", ((TextView) picker.findViewById(R.id.tv_start_time)).getText().toString());
        QueryStatisticsActivity refused = query(picker);
        backend.await("the refusal", () -> "开始日期不能晚于结束日期".equals(ShadowToast.getTextOfLatestToast()));
        // The refused query fills nothing, so the order count is still empty.
        assertEquals("", ((TextView) refused.findViewById(R.id.tv_order_num)).getText().toString());

        // the end picker opens on the start: today only, when the canteen placed one order (6 x 3.8 + 10 x 1.9 at VIP prices)
        pickInitialDate(picker, R.id.rl_end);
        QueryStatisticsActivity result = query(picker);
        TextView orders = result.findViewById(R.id.tv_order_num);
        backend.await("the summary", () -> "1".equals(orders.getText().toString()));
        // 6 x 3.8 = 22.8 and 10 x 1.9 = 19.0, which add up to 41.8.
        assertEquals("41.8", ((TextView) result.findViewById(R.id.tv_order_sum)).getText().toString());
        // The range label is start, " —", end, with each date followed by a space.
        assertEquals(today + " —" + today + " ", ((TextView) result.findViewById(R.id.tv_query_date)).getText().toString());
    }

    private static void pickInitialDate(DatePickerStatisticsActivity picker, int row) {
        picker.findViewById(row).performClick();
        // The first idle lets the dialog appear, and the second lets the accepted date reach the
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static QueryStatisticsActivity query(DatePickerStatisticsActivity picker) {
        picker.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(QueryStatisticsActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the started intent so that it receives the picked range in
        // the extras.
        return Robolectric.buildActivity(QueryStatisticsActivity.class, next).setup().get();
    }
}
