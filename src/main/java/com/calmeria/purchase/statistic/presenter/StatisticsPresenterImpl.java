/*
 * Loads statistics from the server and routes each reply to the screen that created the presenter.
 * The constructor casts the given object to IStatisticsView and also passes it to the model as its
 * tag. Each request method runs only if that view also implements the matching sub-interface;
 * otherwise it does nothing. The three preset methods share the fields start_date, end_time and
 * the four timestamps, rebuild them on each call, and send them with user_id and port_password
 * through model.doPost. Replies are parsed with fromJson and delivered through the view's success
 * or failure callbacks.
 */
package com.calmeria.purchase.statistic.presenter;

import android.util.Log;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.statistic.domain.IncomeBean;
import com.calmeria.purchase.statistic.domain.QueryInfoBean;
import com.calmeria.purchase.statistic.domain.QueryOrdersBean;
import com.calmeria.purchase.statistic.domain.QueryStatisticsBean;
import com.calmeria.purchase.statistic.model.StatisticsModelLocalImpl;
import com.calmeria.purchase.statistic.view.IIncomeStatisticsView;
import com.calmeria.purchase.statistic.view.IMaterialStatisticsView;
import com.calmeria.purchase.statistic.view.IOrderStatisticsView;
import com.calmeria.purchase.statistic.view.IQueryStatisticsView;
import com.calmeria.purchase.statistic.view.IStatisticsView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class StatisticsPresenterImpl extends BasePresenter implements IStatisticsPresenter {
    private IStatisticsView view;
    private StatisticsModelLocalImpl model;

    /**
     * The argument must implement IStatisticsView, or the cast throws ClassCastException. The same
     * object becomes the model's tag.
     */
    public StatisticsPresenterImpl(Object view) {
        this.view = (IStatisticsView) view;
        this.model = new StatisticsModelLocalImpl(view);
    }

    /**
     * Shared by the three preset methods and overwritten on each call. A type_status other than 1,
     * 2 or 3 leaves the values from the previous call in place, or null before any call.
     */
    String start_date;
    String end_time;
    /**
     * Millisecond timestamps counted back from the moment of the call.
     */
    private long yesterday;
    private long beforeSeven;
    private long beforeMonth;
    private long beforeThreeMonth;

    /**
     * 请求收入数据
     */
    @Override
    public void doGetIncomeStatisticsData(int type_status) {
        // Silently does nothing when the view is not an income screen.
        if (view instanceof IIncomeStatisticsView) {
            final IIncomeStatisticsView incomeStatisticsView = (IIncomeStatisticsView) view;
            String url = generateUrl("Purchase/Statistics/RevenuesStatistics.ashx");
            String user_id = LocalCacheUtils.getInstance().getUserId();
            Date date = new Date();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar nowCalendar = Calendar.getInstance();
            // Offsets are whole 24-hour steps from now. One day is 86,400,000 ms and seven days
            // are 604,800,000 ms, both within int range. Ninety days is 7,776,000,000 ms and would
            // overflow int, which is why the 30 and 90 day lines start with a long literal.
            yesterday = nowCalendar.getTimeInMillis() - 1 * 24 * 60 * 60 * 1000;
            beforeSeven = nowCalendar.getTimeInMillis() - 7 * 24 * 60 * 60 * 1000;
            beforeMonth = nowCalendar.getTimeInMillis() - 30L * 24 * 3600 * 1000;
            beforeThreeMonth = nowCalendar.getTimeInMillis() - 90L * 24 * 3600 * 1000;
            // Each range ends yesterday. For type 1 called on day 10 of a month, the dates sent
            // are day 3 to day 9; type 2 goes back 30 days and type 3 goes back 90.
            // DateFormat.format accepts a Number and treats it as epoch milliseconds, formatted in
            // the default time zone.
            if (type_status == 1) {
                start_date = f.format(beforeSeven);
                end_time = f.format(yesterday);
            } else if (type_status == 2) {
                start_date = f.format(beforeMonth);
                end_time = f.format(yesterday);
            } else if (type_status == 3) {
                start_date = f.format(beforeThreeMonth);
                end_time = f.format(yesterday);
            }
            // port_password is built from the cached user id. The range is sent under the key
            // end_date even though the field is named end_time.
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("user_id", user_id);
            parameters.put("start_date", start_date);
            parameters.put("end_date", end_time);
            Log.i("stat", "start_date:" + start_date + "end_date:" + end_time);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // No status or null check here: the view receives whatever fromJson returns,
                    // including a bean whose status reports an error.
                    IncomeBean incomeBean = fromJson(result, IncomeBean.class);
                    Log.i("stat", "incomeBean:" + result);
                    incomeStatisticsView.onGetIncomeStatisticsSuccess(incomeBean);
                }
                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // Transport failures pass on only the message; the exception object goes no
                    // further.
                    incomeStatisticsView.onGetIncomeStatisticsFailed(errorMessage);
                }
            });
        }
    }

    /**
     * Uses the same date ranges and parameters as the income request, sent to the deal statistics
     * endpoint, but checks the reply through the shared StatusEntity before reporting success.
     */
    @Override
    public void doGetOrderStatisticsData(int type_status) {
        if (view instanceof IOrderStatisticsView) {
            final IOrderStatisticsView iOrderStatisticsView = (IOrderStatisticsView) view;
            String url = generateUrl("Purchase/Statistics/DealStatistics.ashx");
            String user_id = LocalCacheUtils.getInstance().getUserId();

            Date date = new Date();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar nowCalendar = Calendar.getInstance();
            yesterday = nowCalendar.getTimeInMillis() - 1 * 24 * 60 * 60 * 1000;
            beforeSeven = nowCalendar.getTimeInMillis() - 7 * 24 * 60 * 60 * 1000;
            beforeMonth = nowCalendar.getTimeInMillis() - 30L * 24 * 3600 * 1000;
            beforeThreeMonth = nowCalendar.getTimeInMillis() - 90L * 24 * 3600 * 1000;
            if (type_status == 1) {
                start_date = f.format(beforeSeven);
                end_time = f.format(yesterday);
            } else if (type_status == 2) {
                start_date = f.format(beforeMonth);
                end_time = f.format(yesterday);
            } else if (type_status == 3) {
                start_date = f.format(beforeThreeMonth);
                end_time = f.format(yesterday);
            }
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("user_id", user_id);
            parameters.put("start_date", start_date);
            parameters.put("end_date", end_time);

            Log.i("stat", "start_date:" + start_date + "end_date:" + end_time);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    QueryOrdersBean queryOrdersBean = fromJson(result, QueryOrdersBean.class);
                    // When fromJson returns null, neither callback is called and the order view
                    // gets no answer. Otherwise isSuccess() decides between passing on the bean
                    // and passing on the server's message.
                    if (queryOrdersBean != null) {
                        StatusEntity statusEntity = queryOrdersBean.getStatus();
                        if (queryOrdersBean.getStatus().isSuccess()) {
                            iOrderStatisticsView.onGetOrderStatisticsSuccess(queryOrdersBean);
                        } else {
                            iOrderStatisticsView.onGetOrderStatisticsFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    iOrderStatisticsView.onGetOrderStatisticsFailed(errorMessage);
                }
            });
        }
    }

    /**
     * Goods statistics request, with the same date ranges and parameters as the other two preset
     * methods, except that it logs nothing.
     */
    @Override
    public void doGetMaterialStatisticsData(int type_status) {
        if (view instanceof IMaterialStatisticsView) {
            final IMaterialStatisticsView iMaterialStatisticsView = (IMaterialStatisticsView) view;
            String url = generateUrl("Purchase/Statistics/GoodsStatistics.ashx");
            String user_id = LocalCacheUtils.getInstance().getUserId();
            Date date = new Date();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar nowCalendar = Calendar.getInstance();
            yesterday = nowCalendar.getTimeInMillis() - 1 * 24 * 60 * 60 * 1000;
            beforeSeven = nowCalendar.getTimeInMillis() - 7 * 24 * 60 * 60 * 1000;
            beforeMonth = nowCalendar.getTimeInMillis() - 30L * 24 * 3600 * 1000;
            beforeThreeMonth = nowCalendar.getTimeInMillis() - 90L * 24 * 3600 * 1000;
            if (type_status == 1) {
                start_date = f.format(beforeSeven);
                end_time = f.format(yesterday);
            } else if (type_status == 2) {
                start_date = f.format(beforeMonth);
                end_time = f.format(yesterday);
            } else if (type_status == 3) {
                start_date = f.format(beforeThreeMonth);
                end_time = f.format(yesterday);
            }
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("user_id", user_id);
            parameters.put("start_date", start_date);
            parameters.put("end_date", end_time);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    QueryStatisticsBean queryStatisticsBean = fromJson(result, QueryStatisticsBean.class);
                    // A null parse result again reaches neither callback.
                    if (queryStatisticsBean != null) {
                        StatusEntity statusEntity = queryStatisticsBean.getStatus();
                        if (queryStatisticsBean.getStatus().isSuccess()) {
                            // The material view is notified through its onGetUserStatistics
                            // callbacks.
                            iMaterialStatisticsView.onGetUserStatisticsSuccess(queryStatisticsBean);
                        } else {
                            iMaterialStatisticsView.onGetUserStatisticsFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    iMaterialStatisticsView.onGetUserStatisticsFailed(errorMessage);
                }
            });
        }
    }

    /**
     * 查找
     */
    @Override
    public void doQueryStatistics(String startTime, String endTime, String userId) {
        // Sends startTime and endTime exactly as given, with no format check, and takes user_id
        // from LocalCacheUtils. It leaves the shared date fields untouched.
        if (view instanceof IQueryStatisticsView) {
            final IQueryStatisticsView queryStatisticsView = (IQueryStatisticsView) view;
            String url = generateUrl("Purchase/Statistics/SearchStatistics.ashx");
            String user_id = LocalCacheUtils.getInstance().getUserId();
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("user_id", user_id);
            parameters.put("start_date", startTime);
            parameters.put("end_date", endTime);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    QueryInfoBean queryInfoBean = fromJson(result, QueryInfoBean.class);
                    // As with the preset requests, a null parse result gets no callback, and a
                    // failed status passes the server message to onGetQueryFailed.
                    if (queryInfoBean != null) {
                        StatusEntity statusEntity = queryInfoBean.getStatus();
                        if (queryInfoBean.getStatus().isSuccess()) {
                            queryStatisticsView.onGetQuerySuccess(queryInfoBean);
                        } else {
                            queryStatisticsView.onGetQueryFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // Network failures reach the same onGetQueryFailed callback as a
                    // server-reported failure, so the view cannot tell the two apart.
                    queryStatisticsView.onGetQueryFailed(errorMessage);
                }
            });
        }
    }
}
