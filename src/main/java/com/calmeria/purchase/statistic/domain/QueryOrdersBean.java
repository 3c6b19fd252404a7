/*
 * Holds the parsed reply of the deal statistics request. StatisticsPresenterImpl fills it with
 * fromJson and forwards it to the order view only when the shared status reports success;
 * otherwise it forwards the status message instead. The backinfo block carries totals, daily
 * maxima and daily averages for both sale amount and deal count, plus a series with one entry per
 * period for charting.
 */
package com.calmeria.purchase.statistic.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

public class QueryOrdersBean {

    private StatusEntity status;

    private TotalBean total;

    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoBean backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Carries only TUserID, typed Object so a value of any type fits; check its runtime type
     * before casting.
     */
    public static class TotalBean {
        private Object TUserID;

        public Object getTUserID() {
            return TUserID;
        }

        public void setTUserID(Object TUserID) {
            this.TUserID = TUserID;
        }
    }

    /**
     * total_deal_count is an int, while day_max_count and day_average_count are doubles. That lets
     * an average such as 3 deals over 2 days hold 1.5 instead of being truncated to 1. Every
     * primitive here reads as 0 when never set.
     */
    public static class BackinfoBean {
        private double total_sale;
        private int total_deal_count;
        private double day_max_sale;
        private double day_max_count;
        private double day_average_sale;
        private double day_average_count;

        /**
         * Holds one element per period in the order received, and stays null until it is set.
         */
        private List<StatisticsDataBean> statistics_data;

        public double getTotal_sale() {
            return total_sale;
        }

        public void setTotal_sale(double total_sale) {
            this.total_sale = total_sale;
        }

        public int getTotal_deal_count() {
            return total_deal_count;
        }

        public void setTotal_deal_count(int total_deal_count) {
            this.total_deal_count = total_deal_count;
        }

        public double getDay_max_sale() {
            return day_max_sale;
        }

        public void setDay_max_sale(double day_max_sale) {
            this.day_max_sale = day_max_sale;
        }

        public double getDay_max_count() {
            return day_max_count;
        }

        public void setDay_max_count(double day_max_count) {
            this.day_max_count = day_max_count;
        }

        public double getDay_average_sale() {
            return day_average_sale;
        }

        public void setDay_average_sale(double day_average_sale) {
            this.day_average_sale = day_average_sale;
        }

        public double getDay_average_count() {
            return day_average_count;
        }

        public void setDay_average_count(double day_average_count) {
            this.day_average_count = day_average_count;
        }

        public List<StatisticsDataBean> getStatistics_data() {
            return statistics_data;
        }

        public void setStatistics_data(List<StatisticsDataBean> statistics_data) {
            this.statistics_data = statistics_data;
        }

        /**
         * One period of the series: date_duration is its label, total_sale_duration is the sale
         * amount within that period, and total_count_duration is the deal count within it, kept as
         * a double like the daily count figures above.
         */
        public static class StatisticsDataBean {
            private String date_duration;
            private double total_sale_duration;
            private double total_count_duration;

            public String getDate_duration() {
                return date_duration;
            }

            public void setDate_duration(String date_duration) {
                this.date_duration = date_duration;
            }

            public double getTotal_sale_duration() {
                return total_sale_duration;
            }

            public void setTotal_sale_duration(double total_sale_duration) {
                this.total_sale_duration = total_sale_duration;
            }

            public double getTotal_count_duration() {
                return total_count_duration;
            }

            public void setTotal_count_duration(double total_count_duration) {
                this.total_count_duration = total_count_duration;
            }
        }
    }
}
