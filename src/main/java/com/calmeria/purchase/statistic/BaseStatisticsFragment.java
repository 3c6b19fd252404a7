/*
 * Shared base for statistics chart fragments. On creation it fixes a date window ending yesterday,
 * inflates a line chart with date labels and a week/month/three-month selector, and leaves data
 * loading to subclasses through getStatisticsData. Changing the selector moves the shared
 * startDate back in place, refreshes the left axis label and asks the subclass to reload for the
 * chosen type. Subclasses build lines with getLine, bound the chart with setViewPort, and fill the
 * tag rows under the chart with generateBottomView, whose tags add or remove their line from the
 * chart data when toggled. The host activity must be a StatisticsActivity, because the chart's
 * touch listener casts to it.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.wigetlibrary.wiget.ChartTagView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public abstract class BaseStatisticsFragment extends Fragment {
    protected SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
    private RadioGroup radioGroup;
    protected LineChartView chart;
    /**
     * Both dates are created in onCreateView. The range selector later mutates startDate in place,
     * so any code holding this same Date object sees the new start without being handed a new
     * reference.
     */
    protected Date startDate;
    protected Date endDate;
    private TextView axisLeft;
    private TextView axisRight;
    protected LinearLayout chart_bottom;
    protected LinearLayout chart_bottom_second;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All four boundaries are computed once from the same instant per view creation. They
        // therefore stay fixed until the view is recreated.
        Calendar nowCalendar = Calendar.getInstance();
        yesterday = nowCalendar.getTimeInMillis() - (86400000);// 前一天
        beforeSeven = nowCalendar.getTimeInMillis() - (86400000 * 7);// 前一周
        // 86400000 ms is one day. Seven days, 604,800,000, still fits in an int, but 30 days is
        // 2,592,000,000, which exceeds the int maximum of 2,147,483,647. The month and three-month
        // products therefore use a long literal to avoid overflow.
        beforeMonth = nowCalendar.getTimeInMillis() - (86400000l * 30);// 前一个月
        beforeThreeMonth = nowCalendar.getTimeInMillis() - (86400000l * 90);// 前三个月
        // These defaults must exist before initView runs, because initView formats them straight
        // into the axis labels.
        startDate = new Date(beforeSeven);
        endDate = new Date(yesterday);

        View rootView = initView(inflater, container);
        return rootView;
    }

    @NonNull
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_income_statistics, container, false);

        //上下时间轴
        axisLeft = (TextView) rootView.findViewById(R.id.axisLeft);
        axisRight = (TextView) rootView.findViewById(R.id.axisRight);
        axisLeft.setText(format.format(startDate));
        axisRight.setText(format.format(endDate));

        //chart
        chart = (LineChartView) rootView.findViewById(R.id.income_line_chart);
        // Enabling selection here, together with labels shown only for the selected point in
        // getLine, means tapping a point reveals just that point's label.
        chart.setValueSelectionEnabled(true);
        chart.setOnValueTouchListener(new ValueTouchListener());
        // With automatic calculation off, the visible range comes only from setViewPort, so
        // subclasses must call it after setting chart data to size the chart.
        chart.setViewportCalculationEnabled(false);
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger moves on the chart the activity is told it may not finish, and on
                // every other action it is told it may. Returning false leaves the event to the
                // chart's own handling, so panning and selection still work.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ((StatisticsActivity) getActivity()).setIsCanFinish(getActivity(), false);
                } else {
                    ((StatisticsActivity) getActivity()).setIsCanFinish(getActivity(), true);
                }
                return false;
            }
        });
        //标点布局
        chart_bottom = (LinearLayout) rootView.findViewById(R.id.chart_bottom);
        chart_bottom_second = (LinearLayout) rootView.findViewById(R.id.chart_bottom_second);

        //radioGroup
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_date);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than week or month falls through to the three-month range.
                // Only the start moves; endDate stays at yesterday. Example: choosing month sets
                // startDate 30 days before creation time, relabels the left axis, and calls
                // getStatisticsData(2).
                if (checkedId == R.id.radio_week) {
                    startDate.setTime(beforeSeven);
                    type_status = TYPE_SEVEN;
                } else if (checkedId == R.id.radio_month) {
                    startDate.setTime(beforeMonth);
                    type_status = TYPE_MONTH;
                } else {
                    type_status = TYPE_THREE_MONTH;
                    startDate.setTime(beforeThreeMonth);
                }
                axisLeft.setText(format.format(startDate));
                getStatisticsData(type_status);
            }
        });
        return rootView;
    }

    /**
     * Registered as the chart's value listener. Both callbacks are empty, so a selection only
     * triggers the library's own label display.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

        }

        @Override
        public void onValueDeselected() {

        }
    }

    /**
     * Receives TYPE_SEVEN, TYPE_MONTH or TYPE_THREE_MONTH after startDate and the left label have
     * already been updated for that range.
     */
    public abstract void getStatisticsData(int type);

    /**
     * One tag entry for the row under the chart: label text, value text, and whether the tag binds
     * to a chart line.
     */
    public class TagView {
        String label;
        String value;
        boolean hasLine;

        public TagView(String label, String value, boolean hasLine) {
            this.label = label;
            this.value = value;
            this.hasLine = hasLine;
        }
    }

    /**
     * Builds a straight-segment, unfilled line with circular points of radius 4 and stroke width
     * 2. Value labels appear only for the selected point.
     */
    @NonNull
    protected Line getLine(int color, List<PointValue> values) {
        Line line = new Line(values);
        line.setColor(color);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setStrokeWidth(2);
        line.setPointRadius(4);
        return line;
    }

    /**
     * Copies the maximum viewport, then overwrites all four bounds so the chart spans 0 to maxX
     * horizontally and 0 to maxY vertically. Setting the result as both maximum and current
     * viewport shows the whole range at once and caps zooming or scrolling at it.
     */
    protected void setViewPort(int maxX, int maxY) {
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = maxY;
        v.left = 0;
        v.right = maxX;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }


    private long yesterday;
    private long beforeSeven;
    private long beforeMonth;
    private long beforeThreeMonth;
    /**
     * Range codes passed to getStatisticsData. type_status holds the last selected code and starts
     * at the week range.
     */
    public int TYPE_SEVEN = 1;
    public int TYPE_MONTH = 2;
    public int TYPE_THREE_MONTH = 3;
    public int type_status = TYPE_SEVEN;


    /**
     * Scales by density divided by 3, so arguments are pixel sizes at density 3. Example:
     * convertDp(10) returns 10 at density 3.0, and 6 at density 2.0, because 6.67 is truncated by
     * the int cast.
     */
    public int convertDp(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        int result = (int) (dp / 3.0 * scale);
        return result;
    }

    /**
     * 生成底部的tag
     */
    public void generateBottomView(final LinearLayout tag_bottom, List<TagView> data, final LineChartData lineChartData) {
        // Any exception, such as an index with no matching line, is only printed. Tags already
        // added stay in the container and the remaining entries are skipped.
        try {
            // Clearing first lets the method run again with new data without stacking old tags.
            tag_bottom.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final ChartTagView tagView = new ChartTagView(getActivity());
                // Binding by index assumes data and the chart's line list share the same order,
                // with a line present at every index whose entry has hasLine set.
                if (data.get(i).hasLine) {
                    tagView.setChartLine(lineChartData.getLines().get(i));
                }
                tagView.setLabelText(data.get(i).label);
                tagView.setValueText(data.get(i).value);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.gravity = Gravity.CENTER;
                // At density 3 this gives a 10 px margin on every side and label and value sizes
                // of 40 and 50.
                int margin = convertDp(10);
                params.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(params);
                tagView.setBackGroundColor(ContextCompat.getColor(getContext(), R.color.C_f2f2f2));
                tagView.setLabelSize(convertDp(40));
                tagView.setValueSize(convertDp(50));
                tagView.setOnToggleListener(new ChartTagView.onToggleListener() {
                    @Override
                    public void onToggle(boolean enabled) {
                        // Toggling edits the same list the chart draws from, then reassigns the
                        // data so the chart redraws with the line added or removed.
                        if (enabled) {
                            lineChartData.getLines().add(tagView.getLine());
                        } else {
                            lineChartData.getLines().remove(tagView.getLine());
                        }
                        chart.setLineChartData(lineChartData);
                    }
                });
                tag_bottom.addView(tagView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the other overload, except that a non-null line is bound to every tag with
     * hasLine instead of the line at the tag's index. A null line falls back to index binding.
     */
    public void generateBottomView(final LinearLayout tag_bottom, List<TagView> data, final LineChartData lineChartData, final Line line) {
        try {
            tag_bottom.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final ChartTagView tagView = new ChartTagView(getActivity());
                if (data.get(i).hasLine) {
                    if (line != null) {
                        tagView.setChartLine(line);
                    } else {
                        tagView.setChartLine(lineChartData.getLines().get(i));
                    }
                }
                tagView.setLabelText(data.get(i).label);
                tagView.setValueText(data.get(i).value);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.gravity = Gravity.CENTER;
                int margin = convertDp(10);
                params.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(params);

                tagView.setLabelSize(convertDp(40));
                tagView.setValueSize(convertDp(50));

                tagView.setBackGroundColor(ContextCompat.getColor(getContext(), R.color.C_f2f2f2));
                tagView.setOnToggleListener(new ChartTagView.onToggleListener() {
                    @Override
                    public void onToggle(boolean enabled) {

                        if (enabled) {
                            // The contains check keeps one line from being added twice if enabled
                            // is reported again. List.remove takes out only the first occurrence,
                            // so a duplicate would stay drawn after disabling.
                            if (!lineChartData.getLines().contains(tagView.getLine())) {
                                lineChartData.getLines().add(tagView.getLine());
                            }
                        } else {
                            lineChartData.getLines().remove(tagView.getLine());
                        }
                        chart.setLineChartData(lineChartData);
                    }
                });
                tag_bottom.addView(tagView);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
