/*
 * Shows totals for a chosen time range. The range arrives as four string extras in the launching
 * Intent, and one request goes to the statistics presenter. onCreate reads the extras, binds the
 * views and sends the query, in that order. The success callback fills four text views, writing
 * "0" to each when the result is null. A failure only shows a toast.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.statistic.domain.QueryInfoBean;
import com.calmeria.purchase.statistic.presenter.IStatisticsPresenter;
import com.calmeria.purchase.statistic.presenter.StatisticsPresenterImpl;
import com.calmeria.purchase.statistic.view.IQueryStatisticsView;

import java.text.SimpleDateFormat;

/**
 * 查询统计
 */
public class QueryStatisticsActivity extends BaseActivity implements IQueryStatisticsView {

    /**
     * In onGetQuerySuccess, tv_buy_sum receives the new-goods count and tv_user_sum the
     * total-goods count.
     */
    private TextView tv_query_date,//查询时间
            tv_order_sum,//订单总额
            tv_order_num,//订单总量
            tv_buy_sum,
            tv_user_sum;
    private IStatisticsPresenter presenter;
    /**
     * startTime and endTime are only displayed; startTime_sim and endTime_sim are the values
     * actually sent in the query.
     */
    private String startTime,endTime,startTime_sim,endTime_sim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_statistics);

        initData();
        initView();
        queryData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setIsCanFinish(this,true);
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes but onCreate still continues; presenter stays null,
        // so queryData sends nothing.
        if (null == bundle){
            finish();
        }else{
            // Each extra is read with getSerializable and cast to String, so the caller must put
            // Strings under these exact keys.
            startTime = (String) bundle.getSerializable("startTime");
            endTime = (String) bundle.getSerializable("endTime");
            startTime_sim = (String) bundle.getSerializable("startTime_sim");
            endTime_sim = (String) bundle.getSerializable("endTime_sim");
            presenter = new StatisticsPresenterImpl(this);
        }
    }

    private SimpleDateFormat mFormatter=new SimpleDateFormat("yyyy-MM-dd hh:mm");
    private void initView() {
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView activity_title = (TextView)findViewById(R.id.tv_bar_title);
        activity_title.setText("查询统计");
        TextView tv_bar_right = (TextView)findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);

        tv_query_date = (TextView)findViewById(R.id.tv_query_date);
        tv_order_sum = (TextView)findViewById(R.id.tv_order_sum);
        tv_order_num = (TextView)findViewById(R.id.tv_order_num);
        tv_buy_sum= (TextView)findViewById(R.id.tv_buy_sum);
        tv_user_sum= (TextView)findViewById(R.id.tv_user_sum);

        // The range text is set once here, from the display times read in initData.
        tv_query_date.setText(startTime + "—" + endTime);
    }

    private void queryData() {
        if (presenter != null){
            // The third argument is passed as an empty string.
            presenter.doQueryStatistics(startTime_sim,endTime_sim,"");
        }
    }

    @Override
    public void onGetQuerySuccess(QueryInfoBean queryInfoBean) {
        // A null result writes "0" into all four views instead of leaving earlier text.
        if (queryInfoBean != null){
            tv_order_sum.setText(queryInfoBean.getBackinfo().getTotal_sale_deal_money() + "");
            tv_order_num.setText(queryInfoBean.getBackinfo().getTotal_deal_count() + "");
            tv_buy_sum.setText(queryInfoBean.getBackinfo().getNew_goods_count() + "");
            tv_user_sum.setText(queryInfoBean.getBackinfo().getTotal_goods_count() + "");
        }else{
            tv_order_sum.setText("0");
            tv_order_num.setText("0");
            tv_buy_sum.setText("0");
            tv_user_sum.setText("0");
        }
    }

    @Override
    public void onGetQueryFailed(String errorMessage) {
        // No view is reset on failure; only the error message is shown.
        ToastUtils.show(this,errorMessage);
    }
}
