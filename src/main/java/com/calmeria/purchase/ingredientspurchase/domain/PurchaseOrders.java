/*
 * Holds one paged response of purchase orders as plain Serializable beans: a status block, an
 * empty total block, paging counters and a list of order rows. Callers fill it through the setters
 * and read it back through the getters. No method validates, copies or derives anything, so each
 * getter returns exactly the reference or value last set, and nested beans are shared rather than
 * duplicated.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so adding, removing or renaming a field changes the computed one,
 * and instances serialized earlier no longer deserialize. StatusBean, TotalBean and PageinfoBean
 * are Serializable as well, so status, total and pageinfo may be non-null when serializing.
 */
public class PurchaseOrders implements Serializable {

    /**
     * Each of these four references stays null until its setter runs; nothing here creates a
     * default bean or an empty list.
     */
    private StatusBean status;
    private TotalBean total;
    private PageinfoBean pageinfo;
    /**
     * Order rows for the current page; getBackinfo hands out this same list, so changes a caller
     * makes to it show up in this object too.
     */
    private List<BackinfoBean> backinfo;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }


    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public PageinfoBean getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoBean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    /**
     * Stores the given list itself, not a copy; a null argument leaves the rows null.
     */
    public void setBackinfo(List<BackinfoBean> backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Status of the response; code is an int and reads 0 when never set, while message, name and
     * request_time stay null.
     */
    public static class StatusBean implements Serializable {

        private int code;
        private String message;
        private String name;
        /**
         * Kept as a String exactly as set; nothing here parses it into a time.
         */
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
     * Has no fields, so an instance carries no data and serializes with no state of its own.
     */
    public static class TotalBean implements Serializable {
    }

    /**
     * Paging counters, all ints that read 0 until set; no code here checks that thispage lies
     * within allpage or that the values agree with alldata.
     */
    public static class PageinfoBean implements Serializable {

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
     * One order row; every accessor stores or returns its field unchanged.
     */
    public static class BackinfoBean implements Serializable{

        private String deal_id;
        private String deal_sn;
        private String operate_time;
        private String supplier_name;
        /**
         * An int, so it reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int deal_stateTag;
        private String dealState_name;
        /**
         * Declared as Object, so a value of any type can be stored, and callers must check or cast
         * what they get back before using it.
         */
        private Object sendTime_name;
        private int dealDetail_count;
        /**
         * A double, so a sum such as 0.1 + 0.2 is stored as the binary approximation
         * 0.30000000000000004 rather than an exact decimal amount.
         */
        private double total_money;
        private String cancel_time;
        private String cancelTime_dealState;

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

        public Object getSendTime_name() {
            return sendTime_name;
        }

        public void setSendTime_name(Object sendTime_name) {
            this.sendTime_name = sendTime_name;
        }

        public int getDealDetail_count() {
            return dealDetail_count;
        }

        public void setDealDetail_count(int dealDetail_count) {
            this.dealDetail_count = dealDetail_count;
        }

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

        public String getCancelTime_dealState() {
            return cancelTime_dealState;
        }

        public void setCancelTime_dealState(String cancelTime_dealState) {
            this.cancelTime_dealState = cancelTime_dealState;
        }
    }
}
