/*
 * Callbacks for user statistics: success carries no data, failure carries an error message string.
 */
package com.calmeria.purchase.statistic.view;

public interface IUserStatisticsView extends IStatisticsView
{
    
    public void onGetUserStatisticsSuccess();
    
    public void onGetUserStatisticsFailed(String errorMessage);
}
