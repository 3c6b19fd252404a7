/*
 * Fetches one period of material statistics through StatisticsPresenterImpl, draws
 * new_goods_count_duration per entry as a single line, fills three summary tags and shows a popup
 * with date, count and percentage when a point is tapped. The flow follows onCreateView, the
 * presenter request and onGetUserStatisticsSuccess. Here setLineChart registers the tap listener
 * itself, and that listener reads the queryStatisticsBean field when a tap happens. A non-200
 * status code or the failure callback only shows a toast.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.statistic.domain.QueryStatisticsBean;
import com.calmeria.purchase.statistic.presenter.IStatisticsPresenter;
import com.calmeria.purchase.statistic.presenter.StatisticsPresenterImpl;
import com.calmeria.purchase.statistic.view.IMaterialStatisticsView;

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
 * description: 原材料图表统计
 */
public class MaterialFragment extends BaseStatisticsFragment implements IMaterialStatisticsView {
    /**
     * Built by setLineChart and handed to generateBottomView with tagViews, so setLineChart must
     * run first.
     */
    private LineChartData data;
    protected ChartComputator computator;

    PopupWindow popupWindow;
    /**
     * A single row indexed by position in statistics_data, holding the int counts as floats.
     */
    float[][] pointYValues;

    /**
     * Refilled by generateTagViews; holds three tags after each call.
     */
    private List<TagView> tagViews = new ArrayList<>(3);
    private IStatisticsPresenter presenter;
    private QueryStatisticsBean queryStatisticsBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept only as a local; this fragment stores no reference to its root view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must come before getStatisticsData, which calls into presenter.
        initData();
        getStatisticsData(type_status);

        return view;
    }

    @Override
    public void getStatisticsData(int type_status) {

        // The request is made before the loading dialog opens; both result callbacks close it.
        presenter.doGetMaterialStatisticsData(type_status);
        ((BasePresenter) presenter).openLoadingDialog(this);
    }


    private void initData() {
        presenter = new StatisticsPresenterImpl(this);
    }

    /**
     * Unlike the expense chart, the period prefix is put on all three labels; an unmatched
     * type_status leaves it empty.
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
        tagViews.add(new TagView(prefix + "新增原材料数量", queryStatisticsBean.getBackinfo().getNew_goods_count() + "", true));
        tagViews.add(new TagView(prefix + "总原材料数量", queryStatisticsBean.getBackinfo().getTotal_goods_count() + "", false));
        // new_percent is appended as returned, and the label carries the percent sign.
        tagViews.add(new TagView(prefix + "新增占比(" + "%" + ")", queryStatisticsBean.getBackinfo().getNew_percent() + "", false));
    }

    @Override
    public void onGetUserStatisticsSuccess(QueryStatisticsBean queryStatisticsBean) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // Stored before the status check; both generateTagViews and the tap listener read this
        // field.
        this.queryStatisticsBean = queryStatisticsBean;
        if (queryStatisticsBean.getStatus().getCode() == 200) {
            pointYValues = new float[1][queryStatisticsBean.getBackinfo().getStatistics_data().size()];
            int numberOfLines = 1;
            int numberOfPoints = queryStatisticsBean.getBackinfo().getStatistics_data().size();
            for (int i = 0; i < numberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    // The x of each point is its index, so a tapped pointIndex is also a position
                    // in statistics_data.
                    pointYValues[i][j] = queryStatisticsBean.getBackinfo().getStatistics_data().get(j).getNew_goods_count_duration();
                }
            }
            setLineChart(numberOfLines, numberOfPoints);
            // With counts 3, 8 and 5 the maximum is 8, so setViewPort receives 2 as the last x
            // index and 8 * 3 / 2 = 12 as the top.
            int num = getMaxMoney(queryStatisticsBean);
            setViewPort(queryStatisticsBean.getBackinfo().getStatistics_data().size() - 1, num * 3 / 2);
            generateTagViews(type_status);
            // Runs after generateTagViews, because it needs the three tags and the data that
            // setLineChart built.
            generateBottomView(chart_bottom, tagViews, data);
        } else {
            ToastUtils.show(getActivity(), "数据加载失败，请检查网络");
        }
    }

    private void setLineChart(int numberOfLines, int numberOfPoints) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, pointYValues[i][j]));
            }
            // Only row 0 exists, so the line always takes the first colour in ChartUtils.COLORS.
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
        // Registers the tap listener each time chart data is set, so taps always map to the
        // current points.
        showPupupWindow();
    }

    private void showPupupWindow() {
        computator = chart.getChartComputator();
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, final PointValue pointValue) {
                float rawValueX = computator.computeRawX(pointValue.getX());
                float rawValueY = computator.computeRawY(pointValue.getY());
                // Logs the chart-relative pixel position of every tapped point under the
                // ChartDebug tag.
                Log.i("ChartDebug", "rawValueX:" + rawValueX + "rawValueY:" + rawValueY);
                View view = View.inflate(getActivity(), R.layout.chart_popupwindow, null);
                TextView time_chart_pop_tv = (TextView) view.findViewById(R.id.time_chart_pop_tv);
                TextView money_chart_pop_tv = (TextView) view.findViewById(R.id.money_chart_pop_tv);
                TextView num_chart_pop_tv = (TextView) view.findViewById(R.id.num_chart_pop_tv);
                // Reads the queryStatisticsBean field when the tap happens rather than a captured
                // copy, so the popup shows the latest stored response.
                time_chart_pop_tv.setText("时间：" + queryStatisticsBean.getBackinfo().getStatistics_data().get(pointIndex).getDate_duration());
                money_chart_pop_tv.setText("区间新增原材料：" + queryStatisticsBean.getBackinfo().getStatistics_data().get(pointIndex).getNew_goods_count_duration());
                // The percentage is shown exactly as returned, with no formatting.
                num_chart_pop_tv.setText("区间新增原材料百分比：" + queryStatisticsBean.getBackinfo().getStatistics_data().get(pointIndex).getNew_goods_count_percent_duration());
                // A popup that is still showing is dismissed first, so only one is visible at a
                // time.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Focusable and outside-touchable with the background drawable set next, so a
                // touch outside closes the popup.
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
        // Zoom is turned off each time the listener is registered.
        chart.setZoomEnabled(false);
    }


    @Override
    public void onGetUserStatisticsFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // Shows the presenter's error message unchanged; the previous chart stays on screen.
        ToastUtils.show(getActivity(), errorMessage);
    }

    //求Y轴最大值
    public int getMaxMoney(QueryStatisticsBean queryStatisticsBean) {
        // Collections.max throws NoSuchElementException on an empty list, so a period with no
        // statistics_data returns 0 before it is called. The counts are already ints, so
        // no truncation happens.
        List<QueryStatisticsBean.BackinfoBean.StatisticsDataBean> statistics_data = queryStatisticsBean.getBackinfo().getStatistics_data();
        ArrayList<Integer> moneyList = new ArrayList<>();
        for (int i = 0; i < statistics_data.size(); i++) {
            // The counts are ints, so the maximum is taken without rounding.
            int money = statistics_data.get(i).getNew_goods_count_duration();
            moneyList.add(money);
        }
        if (moneyList.isEmpty()) {
            return 0;
        }
        return (int) Collections.max(moneyList);
    }
}
