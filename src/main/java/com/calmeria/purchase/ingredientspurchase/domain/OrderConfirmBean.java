/*
 * Holds the result of an order confirmation: a shared base status, a total section and the deal
 * details. The total section holds only sp_userid, typed as Object so it accepts any value shape.
 * The deal details hold a deal id and four goods totals, one for each suffix in the field names,
 * all doubles that read 0.0 when unset. There is no logic, only getters and setters, and any
 * section not set stays null.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

import com.calmeria.purchase.base.StatusEntity;

public class OrderConfirmBean {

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

    public static class TotalBean {

        /**
         * Typed as Object, so callers must check its runtime type before using it as a number or
         * text.
         */
        private Object sp_userid;

        public Object getSp_userid() {
            return sp_userid;
        }

        public void setSp_userid(Object sp_userid) {
            this.sp_userid = sp_userid;
        }
    }

    /**
     * The four totals are independent doubles; nothing here picks one or relates them, so the
     * caller chooses which total to show.
     */
    public static class BackinfoBean {

        /**
         * Kept as a String, so ids are compared as text, not as numbers.
         */
        private String deal_id;
        private double dealGoods_vip_totalmoney;
        private double dealGoods_com_totalmoney;
        private double dealGoods_gold_totalmoney;
        private double dealGoods_svip_totalmoney;

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public double getDealGoods_com_totalmoney() {
            return dealGoods_com_totalmoney;
        }

        public void setDealGoods_com_totalmoney(double dealGoods_com_totalmoney) {
            this.dealGoods_com_totalmoney = dealGoods_com_totalmoney;
        }

        public double getDealGoods_vip_totalmoney() {
            return dealGoods_vip_totalmoney;
        }

        public void setDealGoods_vip_totalmoney(double dealGoods_vip_totalmoney) {
            this.dealGoods_vip_totalmoney = dealGoods_vip_totalmoney;
        }

        public double getDealGoods_gold_totalmoney() {
            return dealGoods_gold_totalmoney;
        }

        public void setDealGoods_gold_totalmoney(double dealGoods_gold_totalmoney) {
            this.dealGoods_gold_totalmoney = dealGoods_gold_totalmoney;
        }

        public double getDealGoods_svip_totalmoney() {
            return dealGoods_svip_totalmoney;
        }

        public void setDealGoods_svip_totalmoney(double dealGoods_svip_totalmoney) {
            this.dealGoods_svip_totalmoney = dealGoods_svip_totalmoney;
        }
    }
}
