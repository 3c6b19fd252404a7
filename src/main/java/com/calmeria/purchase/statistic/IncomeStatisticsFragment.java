/*
 * Fetches one period of expense statistics through StatisticsPresenterImpl, draws
 * total_sale_duration per entry as a single line, fills three summary tags for the bottom view,
 * and shows a detail popup when a point is tapped. onCreateView creates the presenter and then
 * requests data for the inherited type_status. The success callback stores the bean, builds
 * pointYValues, draws the chart with setLineChart, sizes the viewport from getMaxMoney, builds the
 * tags and registers the tap listener. A non-200 status code or the failure callback only shows a
 * toast and leaves the chart as it was.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.statistic.domain.IncomeBean;
import com.calmeria.purchase.statistic.presenter.IStatisticsPresenter;
import com.calmeria.purchase.statistic.presenter.StatisticsPresenterImpl;
import com.calmeria.purchase.statistic.view.IIncomeStatisticsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * description: 支出图表
 */
public class IncomeStatisticsFragment extends BaseStatisticsFragment implements IIncomeStatisticsView {
    /**
     * Built by setLineChart and passed to generateBottomView together with tagViews, so it must be
     * set before the bottom view is built.
     */
    private LineChartData data;
    protected ChartComputator computator;
    View view;

    PopupWindow popupWindow;
    /**
     * One row per chart line, with one column per statistics_data entry; only one row is ever
     * allocated here.
     */
    float[][] pointYValues;
    /**
     * Cleared and refilled by generateTagViews, so after each call it holds exactly three tags in
     * display order.
     */
    private List<TagView> tagViews = new ArrayList<>(3);
    private IStatisticsPresenter presenter;
    private IncomeBean incomeBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the root view built by the base class; the tap listener declares its own local
        // view that shadows this field.
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before getStatisticsData, which calls into presenter.
        initData();
        getStatisticsData(type_status);

        return view;
    }

    private void initData() {
        presenter = new StatisticsPresenterImpl(this);
    }

    /**
     * Picks the label prefix from type_status; any other value leaves it empty, and only the first
     * label uses it. Reads the incomeBean field, so it must run after a success response has been
     * stored.
     */
    private void generateTagViews(int type_status) {
        tagViews.clear();
        String prefix = "";
        if (type_status == TYPE_SEVEN) {
            prefix = "7日";
        } else if (type_status == TYPE_MONTH) {
            prefix = "30日";
        } else if (type_status == TYPE_THREE_MONTH) {
            prefix = "90日";
        }
        tagViews.add(new TagView(prefix + "支出总额(元)", incomeBean.getBackinfo().getTotal_sale() + "", true));
        tagViews.add(new TagView("单日支出最高金额(元)", incomeBean.getBackinfo().getDay_max() + "", false));
        tagViews.add(new TagView("日均支出金额(元)", incomeBean.getBackinfo().getDay_average() + "", false));
    }


    @Override
    public void getStatisticsData(int type_status) {


        // Requests data first and then opens the loading dialog; both result callbacks close it.
        presenter.doGetIncomeStatisticsData(type_status);
        ((BasePresenter) presenter).openLoadingDialog(this);
    }

    @Override
    public void onGetIncomeStatisticsSuccess(IncomeBean incomeBean) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // Stored so generateTagViews can read backinfo without a parameter.
        this.incomeBean = incomeBean;
        // Only status code 200 rebuilds the chart; any other code shows a toast.
        if (incomeBean.getStatus().getCode() == 200) {
            pointYValues = new float[1][incomeBean.getBackinfo().getStatistics_data().size()];
            int numberOfLines = 1;
            int numberOfPoints = incomeBean.getBackinfo().getStatistics_data().size();
            for (int i = 0; i < numberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    // The x of each point is its index j, so a tapped point's index is also its
                    // position in statistics_data, which the popup relies on.
                    pointYValues[i][j] = (float) incomeBean.getBackinfo().getStatistics_data().get(j).getTotal_sale_duration();
                }
            }
            setLineChart(numberOfLines, numberOfPoints);
            int num = getMaxMoney(incomeBean);
            // Passes the last x index and 1.5 times the maximum in integer arithmetic; with 4
            // entries whose largest value is 12.9, getMaxMoney gives 13, so the call receives 3
            // and 13 * 3 / 2 = 19.
            setViewPort(incomeBean.getBackinfo().getStatistics_data().size() - 1, num * 3 / 2);
            generateTagViews(type_status);
            generateBottomView(chart_bottom, tagViews, data);
            generateTagViews(type_status);
            // Registered after the chart data is set; the bean is captured as a final parameter,
            // so popups read the entries of this response.
            showPupupWindow(incomeBean);
        } else {
            ToastUtils.show(getActivity(), "数据加载失败，请检查网络");
        }
    }

    private void showPupupWindow(final IncomeBean incomeBean) {
        // Fetched once per registration and used to turn a point's chart values into pixel offsets
        // relative to the chart.
        computator = chart.getChartComputator();
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, final PointValue pointValue) {
                float rawValueX = computator.computeRawX(pointValue.getX());
                final float rawValueY = computator.computeRawY(pointValue.getY());
                View view = View.inflate(getActivity(), R.layout.chart_popupwindow, null);
                TextView time_chart_pop_tv = (TextView) view.findViewById(R.id.time_chart_pop_tv);
                TextView money_chart_pop_tv = (TextView) view.findViewById(R.id.money_chart_pop_tv);
                TextView num_chart_pop_tv = (TextView) view.findViewById(R.id.num_chart_pop_tv);
                // Both texts look up the entry by pointIndex, which matches the list position
                // because the x values were the indices.
                time_chart_pop_tv.setText("时间：" + incomeBean.getBackinfo().getStatistics_data().get(pointIndex).getDate_duration());
                money_chart_pop_tv.setText("金额：" + incomeBean.getBackinfo().getStatistics_data().get(pointIndex).getTotal_sale_duration() + "(元)");
                // The shared popup layout has a third row; this chart shows only date and amount,
                // so that row is hidden.
                num_chart_pop_tv.setVisibility(View.GONE);
                // Keeps at most one popup on screen: a showing popup is dismissed before the new
                // one is created.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Focusable and outside-touchable with a background drawable set on the next line,
                // so a touch outside the popup closes it.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_bg_manager));
                // With TOP|LEFT the offsets are absolute pixel positions, so the chart's screen
                // position is added to the chart-relative computeRawX and computeRawY of the point.
                int[] chartLocation = new int[2];
                chart.getLocationOnScreen(chartLocation);
                popupWindow.showAtLocation(chart, Gravity.TOP | Gravity.LEFT, chartLocation[0] + (int) rawValueX, chartLocation[1] + (int) rawValueY);
            }

            @Override
            public void onValueDeselected() {


            }
        });
        chart.setZoomEnabled(false);
    }

    /**
     * Builds one Line per row of pointYValues, coloured by row index from ChartUtils.COLORS. The x
     * axis gets one grid-lined label for each integer index from 0 to numberOfPoints - 1, and the
     * y axis keeps its defaults. The result replaces the chart's data and is kept in data.
     */
    private void setLineChart(int numberOfLines, int numberOfPoints) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, pointYValues[i][j]));
            }
            Line line = getLine(ChartUtils.COLORS[i], values);
            lines.add(line);
        }
        data = new LineChartData(lines);
        Axis axisX = new Axis().setHasLines(true);
        List<AxisValue> values = new ArrayList<>();
        for (int j = 0; j < numberOfPoints; ++j) {
            values.add(new AxisValue(j));
        }
        axisX.setValues(values);
        Axis axisY = new Axis();
        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        chart.setLineChartData(data);
    }


    @Override
    public void onGetIncomeStatisticsFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // Shows the presenter's error message as given; the chart keeps whatever it last
        // displayed.
        ToastUtils.show(getActivity(), errorMessage);
    }

    /**
     * Returns the largest total_sale_duration after rounding each value up to int, so 12.9 counts
     * as 13. Collections.max throws NoSuchElementException on an empty list, so an empty
     * statistics_data returns 0 before it is called.
     */
    public int getMaxMoney(IncomeBean incomeBean) {
        List<IncomeBean.BackinfoEntity.StatisticsDataEntity> statistics_data = incomeBean.getBackinfo().getStatistics_data();
        ArrayList<Integer> moneyList = new ArrayList<>();
        for (int i = 0; i < statistics_data.size(); i++) {
            int money = (int) Math.ceil(statistics_data.get(i).getTotal_sale_duration());
            moneyList.add(money);
        }
        if (moneyList.isEmpty()) {
            return 0;
        }
        return (int) Collections.max(moneyList);
    }
}
