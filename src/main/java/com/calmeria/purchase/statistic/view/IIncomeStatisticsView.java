/*
 * Callbacks delivering income statistics: an IncomeBean on success, an error message string on
 * failure.
 */
package com.calmeria.purchase.statistic.view;

import com.calmeria.purchase.statistic.domain.IncomeBean;

public interface IIncomeStatisticsView extends IStatisticsView
{
    
    public void onGetIncomeStatisticsSuccess(IncomeBean incomeBean);
    
    public void onGetIncomeStatisticsFailed(String errorMessage);
}
