/*
 * Holds a response with a status, an empty total section and money details for a deal. Its nested
 * StatusEntity is its own type, separate from the base StatusEntity used by the other domain
 * classes, and is the only part with logic: isSuccess reports whether the code equals 200. The
 * backinfo keeps three amounts as doubles, original, after the full-reduction discount and final,
 * plus an identifier string. Sections not set stay null, so callers should test getStatus and
 * getBackinfo before use.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

public class MultiDetail {

    /**
     * The nested MultiDetail.StatusEntity, not com.calmeria.purchase.base.StatusEntity; code here
     * must not mix the two.
     */
    private StatusEntity status;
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

    public static class StatusEntity {

        private String name;
        private int code;
        private String message;
        private String request_time;

        /**
         * True only for code exactly 200; an unset code reads as 0 and so counts as failure.
         */
        public boolean isSuccess(){
            return code == 200;
        }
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
     * Has no fields, so it carries nothing beyond whether the total section is null or present.
     */
    public static class TotalEntity {
    }

    /**
     * The three amounts are separate values; nothing here derives one from another, so a caller
     * reading user_money gets exactly what was set.
     */
    public static class BackinfoEntity {
        /**
         * total_money : 原价
         * total_money_user : 满减优惠后的价格
         * user_money : 最终金额
         */

        private double  total_money;
        private double  total_money_user;
        private double  user_money;
        /**
         * Plain string with no format checks; stays null if never set.
         */
        private String new_deal_identifier;

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public double getTotal_money_user() {
            return total_money_user;
        }

        public void setTotal_money_user(double total_money_user) {
            this.total_money_user = total_money_user;
        }

        public double getUser_money() {
            return user_money;
        }

        public void setUser_money(double user_money) {
            this.user_money = user_money;
        }

        public String getNew_deal_identifier() {
            return new_deal_identifier;
        }

        public void setNew_deal_identifier(String new_deal_identifier) {
            this.new_deal_identifier = new_deal_identifier;
        }
    }
}
