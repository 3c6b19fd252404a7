/*
 * Holds the parsed reply of the revenue statistics request, which StatisticsPresenterImpl builds
 * from the response string with fromJson and hands straight to the income view without checking
 * its status. The reply has three parts: a status block, a total block carrying only TUserID, and
 * a backinfo block with sale figures and a per-period list. Every nested type is a public static
 * class, so it can be created without an enclosing IncomeBean instance.
 */
package com.calmeria.purchase.statistic.domain;

import java.util.List;

public class IncomeBean {

    /**
     * This is IncomeBean's own nested StatusEntity, not com.calmeria.purchase.base.StatusEntity, so
     * it has no isSuccess() like the other beans' status.
     */
    private StatusEntity status;

    /**
     * The nested TotalEntity holds nothing but TUserID.
     */
    private TotalEntity total;

    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Status block of the income reply: a numeric code, a name, a message and the request time
     * kept as an unparsed string. The presenter reads none of these fields itself, so any success
     * check on this reply happens in the view.
     */
    public static class StatusEntity {
        private int code;
        private String name;
        private String message;
        private String request_time;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }
    }

    /**
     * TUserID is typed Object, so a reply value of any type can be stored here. A reader has to
     * check its runtime type before casting it.
     */
    public static class TotalEntity {
        private Object TUserID;

        public Object getTUserID() {
            return TUserID;
        }

        public void setTUserID(Object TUserID) {
            this.TUserID = TUserID;
        }
    }

    /**
     * Sale figures for the requested date range are total_sale, day_average and day_max as
     * doubles, plus statistics_data with one entry per period. Primitive doubles read as 0.0 when
     * never set, so a zero here can mean either a real zero or a value that was never filled.
     */
    public static class BackinfoEntity {
        private double total_sale;
        private double day_average;
        private double day_max;
        /**
         * Stays null until it is set.
         */
        private List<StatisticsDataEntity> statistics_data;

        public double getTotal_sale() {
            return total_sale;
        }

        public void setTotal_sale(double total_sale) {
            this.total_sale = total_sale;
        }

        public double getDay_max() {
            return day_max;
        }

        public void setDay_max(double day_max) {
            this.day_max = day_max;
        }

        public double getDay_average() {
            return day_average;
        }

        public void setDay_average(double day_average) {
            this.day_average = day_average;
        }

        public List<StatisticsDataEntity> getStatistics_data() {
            return statistics_data;
        }

        public void setStatistics_data(List<StatisticsDataEntity> statistics_data) {
            this.statistics_data = statistics_data;
        }

        /**
         * One point of the series: date_duration labels the period as a string, and
         * total_sale_duration is the sale amount for that period.
         */
        public static class StatisticsDataEntity {
            private String date_duration;
            private double total_sale_duration;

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
        }
    }
}
