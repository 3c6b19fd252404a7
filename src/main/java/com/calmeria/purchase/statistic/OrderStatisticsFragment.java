/*
 * Shows order statistics for the period held in the inherited type_status as a two-line chart,
 * with two rows of summary figures under it. onCreateView creates the presenter and requests data,
 * and opens a loading dialog that either callback closes. On success, the sales and counts of each
 * statistics_data entry become chart points. The chart's viewport is sized from the highest sale,
 * and the tag lists feed the two bottom views. Touching a point opens a popup with that entry's
 * date, sales and count, read by the same list index.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.statistic.domain.QueryOrdersBean;
import com.calmeria.purchase.statistic.presenter.IStatisticsPresenter;
import com.calmeria.purchase.statistic.presenter.StatisticsPresenterImpl;
import com.calmeria.purchase.statistic.view.IOrderStatisticsView;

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

public class OrderStatisticsFragment extends BaseStatisticsFragment implements IOrderStatisticsView{
    private QueryOrdersBean mQueryOrdersBean;

    /**
     * Row 0 holds each entry's total sale and row 1 its total count, one column per
     * statistics_data entry; it is rebuilt on every successful load.
     */
    float[][] pointYValues;//每条折线各点的y值

    private IStatisticsPresenter presenter;
    private LineChartData data;
    /**
     * Both lists are cleared and refilled by generateTagViews: the first holds order counts
     * (total, daily average, daily max), the second holds amounts in the same order.
     */
    private List<TagView> tagViews = new ArrayList<>(3);
    private List<TagView> secondTagViews = new ArrayList<>(3);
    /**
     * At most one popup stays open; each new point selection dismisses the old one before showing
     * a new one.
     */
    PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter must exist before getStatisticsData runs, since that method calls it
        // directly.
        initData();
        getStatisticsData(type_status);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        presenter = new StatisticsPresenterImpl(this);
    }

    /**
     * Reads mQueryOrdersBean, so it may only run after a successful load. Only the first entry of
     * each list gets a period prefix (7, 30 or 90 days), and that prefix is empty for any other
     * type_status.
     */
    private void generateTagViews(int type_status){
        tagViews.clear();
        secondTagViews.clear();
        String prefix = "";
        if (type_status == TYPE_SEVEN){
            prefix = "7日";
        }else if (type_status == TYPE_MONTH){
            prefix = "30日";
        }else if (type_status == TYPE_THREE_MONTH){
            prefix = "90日";
        }
        tagViews.add(new TagView(prefix + "订单总量(笔)", "" + mQueryOrdersBean.getBackinfo().getTotal_deal_count(),true));
        tagViews.add(new TagView("日均订单量(笔)", "" + mQueryOrdersBean.getBackinfo().getDay_average_count(),false));
        tagViews.add(new TagView("单日订单最高量(笔)", "" + mQueryOrdersBean.getBackinfo().getDay_max_count(),false));

        secondTagViews.add(new TagView(prefix + "订单总额(元)", "" + mQueryOrdersBean.getBackinfo().getTotal_sale(),true));
        secondTagViews.add(new TagView("日均支出金额(元)", "" + mQueryOrdersBean.getBackinfo().getDay_average_sale(),false));
        secondTagViews.add(new TagView("单日订单最高金额(元)", "" + mQueryOrdersBean.getBackinfo().getDay_max_sale(),false));
    }

    /**
     * 获取统计数据
     */
    @Override
    public void getStatisticsData(int type_status) {
        // The request is sent first and the loading dialog opened afterwards; both the success and
        // failure callbacks close it.
        presenter.doGetOrderStatisticsData(type_status);
        ((BasePresenter) presenter).openLoadingDialog(this);
    }

    @Override
    public void onGetOrderStatisticsSuccess(QueryOrdersBean queryOrdersBean) {
        ((BasePresenter) presenter).closeLoadingDialog();
        mQueryOrdersBean = queryOrdersBean;
        // A response whose status code is not 200 only shows a toast, so the chart and tags keep
        // their previous contents.
        if (mQueryOrdersBean.getStatus().getCode() != 200) {
            ToastUtils.show(getActivity(), "数据加载失败，请检查网络");
        } else {
            int numberOfLines = 2;//折线条数
            int numberOfPoints = queryOrdersBean.getBackinfo().getStatistics_data().size();//每条折线的点数
            if (mQueryOrdersBean == null){
                ToastUtils.show(getActivity(), "数据加载失败，请检查网络");
                return;
            }
            // The array is sized [2][n]; with 7 entries each row gets 7 values and the chart gets
            // 7 points per line.
            pointYValues =new float[numberOfLines][numberOfPoints];
            for (int i = 0; i < numberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    if (i==0){
                        pointYValues[i][j] = (float)mQueryOrdersBean.getBackinfo().getStatistics_data().get(j).getTotal_sale_duration();
                    }
                    if (i==1){
                        pointYValues[i][j] = (float)mQueryOrdersBean.getBackinfo().getStatistics_data().get(j).getTotal_count_duration();
                    }
                }
            }
            // setLineChart must run before generateBottomView, because it assigns the data field
            // whose lines are passed below.
            setLineChart(numberOfLines,numberOfPoints);

            int num = getMaxMoney(mQueryOrdersBean);
            // With sales 12.3, 99.9 and 40 across 3 entries, getMaxMoney returns 100, so this
            // passes 2 and 150. The integer division keeps 50% headroom above the top sale,
            // rounded down for odd values (101 gives 151).
            setViewPort(mQueryOrdersBean.getBackinfo().getStatistics_data().size()-1 , num*3/2);

            generateTagViews(type_status);
            generateBottomView(chart_bottom, tagViews, data, (Line)data.getLines().get(1));
            generateBottomView(chart_bottom_second, secondTagViews, data, (Line)data.getLines().get(0));
        }
    }

    /**
     * 设置折线统计图
     */
    private void setLineChart(int numberOfLines, int numberOfPoints){

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                // Each point's x is its index j in statistics_data, which lets the touch listener
                // use pointIndex to look up the matching entry.
                values.add(new PointValue(j, pointYValues[i][j]));
            }
            // Line i takes its colour from ChartUtils.COLORS[i], so sales and counts always get
            // the first two palette colours.
            Line line = getLine(ChartUtils.COLORS[i], values);
            lines.add(line);
        }

        data = new LineChartData(lines);

        Axis axisX = new Axis().setHasLines(true);
        List<AxisValue> values = new ArrayList<>();
        // One X-axis value per point index, so the labels read 0 to n-1.
        for (int j = 0; j < numberOfPoints; ++j) {
            values.add(new AxisValue(j));
        }
        axisX.setValues(values);
        Axis axisY = new Axis();
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        // Replaces any chart data from an earlier load before the touch listener is installed
        // again.
        chart.setLineChartData(data);

        showPupupWindow();
    }

    /**
     * 点击显示pop.
     */
    protected ChartComputator computator;
    private void showPupupWindow() {
        // The computator is taken once per load and used inside the listener to turn chart values
        // into pixel positions relative to the chart.
        computator = chart.getChartComputator();
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // compute coordinate in pixel coordinate system.
                float rawValueX = computator.computeRawX(value.getX());
                float rawValueY = computator.computeRawY(value.getY());

                Log.i("lyy", "rawValueX:" + rawValueX + "rawValueY:" + rawValueY);
                View view = View.inflate(getActivity(), R.layout.chart_popupwindow, null);

                TextView time_chart_pop_tv = (TextView)view.findViewById(R.id.time_chart_pop_tv);
                TextView money_chart_pop_tv = (TextView)view.findViewById(R.id.money_chart_pop_tv);
                TextView num_chart_pop_tv = (TextView)view.findViewById(R.id.num_chart_pop_tv);
                // pointIndex is the same for both lines, so whichever line is touched, the popup
                // shows the entry's date, sale and count together.
                time_chart_pop_tv.setText("时间：" + mQueryOrdersBean.getBackinfo().getStatistics_data().get(pointIndex).getDate_duration());
                money_chart_pop_tv.setText("区间总营收：" + mQueryOrdersBean.getBackinfo().getStatistics_data().get((pointIndex)).getTotal_sale_duration() + "(元)");
                num_chart_pop_tv.setText("区间总数量：" + mQueryOrdersBean.getBackinfo().getStatistics_data().get((pointIndex)).getTotal_count_duration() + "(笔)");

                // Closes and drops any popup still showing, so repeated touches never stack
                // windows.
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Outside-touchable plus focusable with a background drawable lets a tap outside
                // the popup dismiss it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_bg_manager));
                // The chart's screen position is added to the point's chart-relative pixel
                // coordinates from the computator, giving the popup's top-left position.
                int[] chartLocation = new int[2];
                chart.getLocationOnScreen(chartLocation);
                popupWindow.showAtLocation(chart, Gravity.LEFT | Gravity.TOP, chartLocation[0] + (int)rawValueX, chartLocation[1] + (int)rawValueY);


            }

            @Override
            public void onValueDeselected() {

            }
        });
        chart.setZoomEnabled(false);
    }


    /**
     * 获取统计数据失败
     */
    @Override
    public void onGetOrderStatisticsFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // The failure path also closes the loading dialog and shows the presenter's message
        // unchanged.
        ToastUtils.show(getActivity(), errorMessage);
    }


    /**
     * 获取最大营收
     */
    public int getMaxMoney(QueryOrdersBean mQueryOrdersBean){
        // Each sale is rounded up to an int before comparing, so 99.9 counts as 100.
        List<QueryOrdersBean.BackinfoBean.StatisticsDataBean> statistics_data = mQueryOrdersBean.getBackinfo().getStatistics_data();
        ArrayList<Integer > moneyList = new ArrayList<>();
        for (int i = 0; i < statistics_data.size(); i++){
            moneyList.add((int)Math.ceil(statistics_data.get(i).getTotal_sale_duration()));
        }
        // An empty statistics list yields 0 rather than letting Collections.max throw on an empty
        // collection.
        return moneyList.isEmpty() ? 0 : Collections.max(moneyList);
    }
}
