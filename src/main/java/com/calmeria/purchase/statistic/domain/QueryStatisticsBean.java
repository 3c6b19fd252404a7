/*
 * Holds the parsed reply of the goods statistics request. StatisticsPresenterImpl fills it with
 * fromJson and passes it to the material view's onGetUserStatisticsSuccess only when the shared
 * status reports success. The backinfo block gives total and new goods counts with new_percent,
 * plus a series with one entry per period.
 */
package com.calmeria.purchase.statistic.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

public class QueryStatisticsBean {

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
     * Carries only TUserID, typed Object so a value of any type fits.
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
     * The counts are ints, but new_percent is kept as a String rather than a number. Any
     * arithmetic or comparison on it needs parsing first.
     */
    public static class BackinfoBean {
        private int total_goods_count;
        private int new_goods_count;
        private String new_percent;

        /**
         * One element per period, and null until it is set.
         */
        private List<StatisticsDataBean> statistics_data;

        public int getTotal_goods_count() {
            return total_goods_count;
        }

        public void setTotal_goods_count(int total_goods_count) {
            this.total_goods_count = total_goods_count;
        }

        public int getNew_goods_count() {
            return new_goods_count;
        }

        public void setNew_goods_count(int new_goods_count) {
            this.new_goods_count = new_goods_count;
        }

        public String getNew_percent() {
            return new_percent;
        }

        public void setNew_percent(String new_percent) {
            this.new_percent = new_percent;
        }

        public List<StatisticsDataBean> getStatistics_data() {
            return statistics_data;
        }

        public void setStatistics_data(List<StatisticsDataBean> statistics_data) {
            this.statistics_data = statistics_data;
        }

        /**
         * One period: date_duration labels it, new_goods_count_duration is an int count, and
         * new_goods_count_percent_duration is again a String rather than a number.
         */
        public static class StatisticsDataBean {
            private String date_duration;
            private int new_goods_count_duration;
            private String new_goods_count_percent_duration;

            public String getDate_duration() {
                return date_duration;
            }

            public void setDate_duration(String date_duration) {
                this.date_duration = date_duration;
            }

            public int getNew_goods_count_duration() {
                return new_goods_count_duration;
            }

            public void setNew_goods_count_duration(int new_goods_count_duration) {
                this.new_goods_count_duration = new_goods_count_duration;
            }

            public String getNew_goods_count_percent_duration() {
                return new_goods_count_percent_duration;
            }

            public void setNew_goods_count_percent_duration(String new_goods_count_percent_duration) {
                this.new_goods_count_percent_duration = new_goods_count_percent_duration;
            }
        }
    }
}
