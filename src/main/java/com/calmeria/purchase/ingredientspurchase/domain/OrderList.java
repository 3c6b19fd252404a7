/*
 * Holds one page of an order-list result: a status object, paging counters in PageinfoEntity and a
 * list of BackinfoEntity order summaries. The three types are plain data with getters and setters
 * and no logic, so values come back exactly as set. Only BackinfoEntity is Serializable, and its
 * cb_order is the only field that starts with a non-default value.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.io.Serializable;
import java.util.List;

/**
 * All three fields start null; backinfo is stored and returned by reference, so a caller changing
 * the returned list changes this object's list.
 */
public class OrderList {

    private StatusEntity status;
    private PageinfoEntity pageinfo;
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public PageinfoEntity getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoEntity pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Four int counters, each 0 until set; nothing here checks that thispage stays within allpage
     * or that any count is non-negative.
     */
    public static class PageinfoEntity {
        private int allpage;
        private int thispage;
        private int pagination;
        private int alldata;

        public int getAllpage() {
            return allpage;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getThispage() {
            return thispage;
        }

        public void setThispage(int thispage) {
            this.thispage = thispage;
        }

        public int getPagination() {
            return pagination;
        }

        public void setPagination(int pagination) {
            this.pagination = pagination;
        }

        public int getAlldata() {
            return alldata;
        }

        public void setAlldata(int alldata) {
            this.alldata = alldata;
        }
    }

    /**
     * Every field is a String, int, double or boolean, so default Java serialization can write the
     * whole object; adding a field of a type that is not Serializable would make writing it throw
     * NotSerializableException.
     */
    public static class BackinfoEntity implements Serializable{
        private String deal_id;
        private String deal_sn;

        private String RealName;
        private int is_cash_pay;
        private String supplier_name;
        /**
         * An int state code kept beside the dealState_name text; no method here maps one to the
         * other.
         */
        private int deal_stateTag;
        private String dealState_name;
        private double total_money;
        private String sendTime_name;
        private int dealDetail_count;
        private String cancel_time;
        private String operate_time;
        private String pay_time;
        /**
         * A String here, while OrderDetail.BackinfoEntity keeps an int field of this name.
         */
        private String is_delete;
        /**
         * Stored as text, unlike total_money which is a double; nothing here parses or compares
         * the two.
         */
        private String total_money_original;

        public String getConfirm_receive_money_time() {
            return confirm_receive_money_time;
        }

        public void setConfirm_receive_money_time(String confirm_receive_money_time) {
            this.confirm_receive_money_time = confirm_receive_money_time;
        }

        private String confirm_receive_money_time;

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        public String getTotal_money_original() {
            return total_money_original;
        }

        public void setTotal_money_original(String total_money_original) {
            this.total_money_original = total_money_original;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        /**
         * Boolean accessor uses the is- prefix, following JavaBean naming for a boolean field.
         */
        public boolean isCb_order() {
            return cb_order;
        }

        public void setCb_order(boolean cb_order) {
            this.cb_order = cb_order;
        }

        /**
         * The initializer runs when the object is constructed, so each new summary starts with
         * true until setCb_order(false) is called.
         */
        private boolean cb_order=true;
        private String send_time;
        private String receive_time;

        /**
         * Declared apart from cancel_time; the two are independent Strings with separate
         * accessors.
         */
        private String cancelTime_dealState;

        public int getIs_cash_pay() {
            return is_cash_pay;
        }

        public void setIs_cash_pay(int is_cash_pay) {
            this.is_cash_pay = is_cash_pay;
        }

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public String getDeal_sn() {
            return deal_sn;
        }

        public void setDeal_sn(String deal_sn) {
            this.deal_sn = deal_sn;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public int getDeal_stateTag() {
            return deal_stateTag;
        }

        public void setDeal_stateTag(int deal_stateTag) {
            this.deal_stateTag = deal_stateTag;
        }

        public String getDealState_name() {
            return dealState_name;
        }

        public void setDealState_name(String dealState_name) {
            this.dealState_name = dealState_name;
        }

        public String getSendTime_name() {
            return sendTime_name;
        }

        public void setSendTime_name(String sendTime_name) {
            this.sendTime_name = sendTime_name;
        }

        public int getDealDetail_count() {
            return dealDetail_count;
        }

        public void setDealDetail_count(int dealDetail_count) {
            this.dealDetail_count = dealDetail_count;
        }

        /**
         * Returns the double total as set; no rounding or formatting happens here.
         */
        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        /**
         * Returns the stored String unchanged, null until set.
         */
        public String getCancelTime_dealState() {
            return cancelTime_dealState;
        }

        public void setCancelTime_dealState(String cancelTime_dealState) {
            this.cancelTime_dealState = cancelTime_dealState;
        }
    }
}
