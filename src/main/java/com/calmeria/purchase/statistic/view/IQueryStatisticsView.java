/*
 * Callbacks delivering query information: a QueryInfoBean on success, an error message string on
 * failure.
 */
package com.calmeria.purchase.statistic.view;

import com.calmeria.purchase.statistic.domain.QueryInfoBean;

public interface IQueryStatisticsView extends IStatisticsView
{
    
    public void onGetQuerySuccess(QueryInfoBean queryInfoBean);
    
    public void onGetQueryFailed(String errorMessage);
}
