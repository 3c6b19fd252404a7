/*
 * Callbacks delivering order statistics: a QueryOrdersBean on success, an error message string on
 * failure.
 */
package com.calmeria.purchase.statistic.view;

import com.calmeria.purchase.statistic.domain.QueryOrdersBean;

public interface IOrderStatisticsView extends IStatisticsView
{
    
    public void onGetOrderStatisticsSuccess(QueryOrdersBean orderBean);
    
    public void onGetOrderStatisticsFailed(String errorMessage);
}
