/*
 * Tests StatisticsActivity against BackendRule as the canteen user, reading hellocharts
 * LineChartViews and the tag rows below them. The spending fragment is checked over the 7, 30 and
 * 90 day radios; each time the points are summed and compared with the first tag. The title picker
 * then shows the order and materials fragments, whose charts must reach their expected line and
 * point counts. A second test spoils the first user's security key, so the backend refuses the
 * request and the load-failure toast appears.
 */
package com.calmeria.purchase.statistic;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.user.AccountSupport;
import com.wigetlibrary.wiget.ChartTagView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Spending, orders and materials over 7, 30 and 90 days, as the backend computes them from the stored orders. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        AccountSupport.login(backend, "canteen");
    }

    @Test
    public void spendingOverEachRangeThenTheTitleSwitchesToOrdersAndMaterials() {
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);
        // The first fragment is the spending view, where the range radios live.
        Fragment income = activity.getSupportFragmentManager().getFragments().get(0);
        LineChartView chart = income.getView().findViewById(R.id.income_line_chart);

        // Each radio click starts a new fetch, and awaitPoints waits for the chart with the
        // matching number of points.
        double week = awaitPoints(chart, 7, income);
        income.getView().findViewById(R.id.radio_month).performClick();
        double month = awaitPoints(chart, 30, income);
        income.getView().findViewById(R.id.radio_three_month).performClick();
        awaitPoints(chart, 90, income);
        // the canteen paid an order 12 days ago: in the month, not in the week
        assertTrue(week > 0 && month > week);

        Fragment orders = pick(activity, 1, "订单统计");
        LineChartView orderChart = orders.getView().findViewById(R.id.income_line_chart);
        // The order chart has two lines, and its second line carries the seven daily points.
        backend.await("the order chart", () -> orderChart.getLineChartData().getLines().size() == 2);
        assertEquals(7, orderChart.getLineChartData().getLines().get(1).getValues().size());
        assertEquals("4", tagValue(orders, R.id.chart_bottom, 0));

        Fragment materials = pick(activity, 2, "原材料统计");
        LineChartView materialChart = materials.getView().findViewById(R.id.income_line_chart);
        backend.await("the materials chart", () -> materialChart.getLineChartData().getLines().size() == 1
                && materialChart.getLineChartData().getLines().get(0).getValues().size() == 7);
    }

    @Test
    public void aRefusedRequestShowsTheLoadFailure() {
        // The backend reads this state on its own threads, so the change is made under its lock.
        synchronized (backend.state()) {
            backend.state().users.get(0).security_key = "expired";
        }
        Robolectric.setupActivity(StatisticsActivity.class);
        backend.await("the failure toast", () -> "数据加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a spending chart of n days and returns its total, which must equal the sum of the points. */
    private double awaitPoints(LineChartView chart, int n, Fragment income) {
        backend.await(n + " points", () -> {
            LineChartData data = chart.getLineChartData();
            return data.getLines().size() == 1 && data.getLines().get(0).getValues().size() == n
                    && ((LinearLayout) income.getView().findViewById(R.id.chart_bottom)).getChildCount() == 3;
        });
        double sum = 0;
        for (PointValue p : chart.getLineChartData().getLines().get(0).getValues()) {
            sum += p.getY();
        }
        // A tolerance of 0.01 absorbs the rounding between the summed doubles and the displayed
        // text.
        assertEquals(sum, Double.parseDouble(tagValue(income, R.id.chart_bottom, 0)), 0.01);
        return sum;
    }

    private static String tagValue(Fragment fragment, int row, int index) {
        ChartTagView tag = (ChartTagView) ((LinearLayout) fragment.getView().findViewById(row)).getChildAt(index);
        // Child 1 of each ChartTagView is the TextView that shows its value.
        return ((TextView) tag.getChildAt(1)).getText().toString();
    }

    private static Fragment pick(StatisticsActivity activity, int position, String title) {
        AccountSupport.pickFromTitle(activity, position);
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        // AccountSupport picks the title entry, and the title is checked before the displayed
        // fragment is returned.
        return AccountSupport.shown(activity);
    }
}
