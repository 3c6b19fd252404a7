/*
 * Requests for the statistics screens: three preset periods chosen by type_status, and one search
 * over caller-given dates.
 */
package com.calmeria.purchase.statistic.presenter;

public interface IStatisticsPresenter {

    void doGetIncomeStatisticsData(int type_status);

    void doGetOrderStatisticsData(int type_status);

    void doGetMaterialStatisticsData(int type_status);

    void doQueryStatistics(String startTime, String endTime, String userId);
}
