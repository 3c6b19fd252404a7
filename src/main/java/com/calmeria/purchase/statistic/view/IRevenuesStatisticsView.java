/*
 * Declares one success callback that receives the revenues response as a plain string.
 */
package com.calmeria.purchase.statistic.view;

public interface IRevenuesStatisticsView extends IStatisticsView
{
    
    public void onGetRevenuesStatisticsSuccess(String responseMessage);
    
}
