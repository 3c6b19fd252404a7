/*
 * Callbacks delivering material statistics: a QueryStatisticsBean on success, an error message
 * string on failure.
 */
package com.calmeria.purchase.statistic.view;

import com.calmeria.purchase.statistic.domain.QueryStatisticsBean;

public interface IMaterialStatisticsView extends IStatisticsView
{
    
    public void onGetUserStatisticsSuccess(QueryStatisticsBean queryStatisticsBean);
    
    public void onGetUserStatisticsFailed(String errorMessage);
}
