/*
 * Holds the parsed reply of the custom date-range search, which StatisticsPresenterImpl builds
 * with fromJson and passes to the query view only when status.isSuccess() returns true. It uses
 * the shared com.calmeria.purchase.base.StatusEntity. Unlike the other reply beans it has no
 * per-period list, only summary figures.
 */
package com.calmeria.purchase.statistic.domain;

import com.calmeria.purchase.base.StatusEntity;

public class QueryInfoBean {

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
     * TUserID is typed Object, so a value of any type fits, and it must be type-checked before a
     * cast.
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
     * Summary of the searched range: the money total is a double and the three counts are ints.
     * All of them read as 0 when never set, so a zero does not prove the reply contained one.
     */
    public static class BackinfoBean {
        private double total_sale_deal_money;
        private int total_deal_count;
        private int new_goods_count;
        private int total_goods_count;

        public double getTotal_sale_deal_money() {
            return total_sale_deal_money;
        }

        public void setTotal_sale_deal_money(double total_sale_deal_money) {
            this.total_sale_deal_money = total_sale_deal_money;
        }

        public int getTotal_deal_count() {
            return total_deal_count;
        }

        public void setTotal_deal_count(int total_deal_count) {
            this.total_deal_count = total_deal_count;
        }

        public int getNew_goods_count() {
            return new_goods_count;
        }

        public void setNew_goods_count(int new_goods_count) {
            this.new_goods_count = new_goods_count;
        }

        public int getTotal_goods_count() {
            return total_goods_count;
        }

        public void setTotal_goods_count(int total_goods_count) {
            this.total_goods_count = total_goods_count;
        }
    }
}
