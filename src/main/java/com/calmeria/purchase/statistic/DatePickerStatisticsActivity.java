/*
 * Lets the user pick a query start and end date with slide date-time pickers, then opens
 * QueryStatisticsActivity with both dates as formatted strings. The two Date fields start at seven
 * days ago and yesterday and are replaced by the pickers' listeners. They are read only when
 * confirm is pressed, so a field the user never touched sends its default. onCreate runs initData
 * before initView because the pickers and the confirm button rely on the fields initData fills.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.wigetlibrary.wiget.timepicker.SlideDateTimeListener;
import com.wigetlibrary.wiget.timepicker.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerStatisticsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_datapicker_statistics);
        initData();
        initView();
    }

    private Date startDate;
    private Date endDate;

    /**
     * mFormatter ends with a space and feeds both the on-screen text and the startTime and endTime
     * extras. mFormatter_sim has no trailing space and feeds the _sim extras.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd ");
    private SimpleDateFormat mFormatter_sim = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar maxCalendar;
    private void initData() {
        setIsCanFinish(this, true);
        maxCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so month argument 1 is the second month. Only year,
        // month and day are set, so the time of day is kept from the current moment. This maximum
        // is shared by both pickers.
        maxCalendar.set(2050, 1, 1);
        // 86400000 ms is one day; seven days is 604,800,000, which still fits in int arithmetic.
        startDate = new Date(Calendar.getInstance().getTimeInMillis() - 86400000 * 7);  //默认七天前
        endDate = new Date(Calendar.getInstance().getTimeInMillis() - 86400000);    //默认昨天
    }

    private void initView() {

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("查询时间选择");
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);


        // These listeners write to tv_start_time and tv_end_time, which are assigned further down.
        // That works because the callbacks run only after a click shows a picker, and by then
        // initView has finished.
        final SlideDateTimeListener startListener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                startDate = date;
                tv_start_time.setText(mFormatter.format(date));
            }

            // Optional cancel listener
            @Override
            public void onDateTimeCancel() {
            }
        };

        final SlideDateTimeListener endListener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                endDate = date;
                tv_end_time.setText(mFormatter.format(date));
            }

            // Optional cancel listener
            @Override
            public void onDateTimeCancel() {
            }
        };
        RelativeLayout rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start picker opens on the current time and is bounded by a fixed minimum,
                // built with the same zero-based month, and by maxCalendar. It does not consult
                // endDate.
                Calendar miniCalendar = Calendar.getInstance();
                miniCalendar.set(2013, 1, 1);
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(startListener)
                        .setInitialDate(new Date())
                        .setMinDate(miniCalendar.getTime())
                        .setMaxDate(maxCalendar.getTime())
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });
        RelativeLayout rl_end = (RelativeLayout) findViewById(R.id.rl_end);
        rl_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startDate is read at click time, so the end picker opens on the latest chosen
                // start and cannot go below it. If no start was picked, it uses seven days ago.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(endListener)
                        .setInitialDate(startDate)
                        .setMinDate(startDate)
                        .setMaxDate(maxCalendar.getTime())
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four extras are Strings stored with putSerializable under the keys
                // startTime, endTime, startTime_sim and endTime_sim. The receiving screen must
                // read them with these same names.
                Bundle bundle = new Bundle();
                bundle.putSerializable("startTime", mFormatter.format(startDate));
                bundle.putSerializable("endTime", mFormatter.format(endDate));
                bundle.putSerializable("startTime_sim", mFormatter_sim.format(startDate));
                bundle.putSerializable("endTime_sim", mFormatter_sim.format(endDate));
                startActivity(QueryStatisticsActivity.class, bundle);
            }
        });

    }

    private TextView tv_start_time;
    private TextView tv_end_time;
}
