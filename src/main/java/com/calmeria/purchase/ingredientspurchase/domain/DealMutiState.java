/*
 * Holds a response status together with a set of order counts, one per order category. There is no
 * logic here, only getters and setters; the field names match the keys in the sample listed above
 * the counts. The status uses the shared base StatusEntity rather than the nested status class in
 * MultiDetail. Unset counts stay 0 and an unset backinfo stays null, so callers must check it
 * before reading counts.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

import com.calmeria.purchase.base.StatusEntity;

public class DealMutiState {

    /**
     * Uses com.calmeria.purchase.base.StatusEntity, not MultiDetail.StatusEntity; the two are
     * separate types.
     */
    private StatusEntity status;
    /**
     * Null until setBackinfo is called; reading counts through it needs a null check.
     */
    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Each count is a plain int, so any count never set reads as 0; nothing here ties
     * all_deal_count to the other counts.
     */
    public static class BackinfoEntity {
        /**
         * success_deal_count : 0
         * cancel_deal_count : 0
         * all_deal_count : 3
         * shouldDelivery_deal_count : 0
         * shouldPay_deal_count : 2
         * shouldConfirm_deal_count
         */

        private int success_deal_count;//已成交订单
        private int cancel_deal_count;//已取消订单
        private int all_deal_count;//全部订单
        private int shouldConfirm_deal_count;//待收货订单
        private int shouldDelivery_deal_count;//待发货订单
        private int shouldPay_deal_count;//待付款订单

        public int getAll_deal_count() {
            return all_deal_count;
        }

        public void setAll_deal_count(int all_deal_count) {
            this.all_deal_count = all_deal_count;
        }

        public int getShouldPay_deal_count() {
            return shouldPay_deal_count;
        }

        public void setShouldPay_deal_count(int shouldPay_deal_count) {
            this.shouldPay_deal_count = shouldPay_deal_count;
        }

        public int getShouldDelivery_deal_count() {
            return shouldDelivery_deal_count;
        }

        public void setShouldDelivery_deal_count(int shouldDelivery_deal_count) {
            this.shouldDelivery_deal_count = shouldDelivery_deal_count;
        }

        public int getShouldConfirm_deal_count() {
            return shouldConfirm_deal_count;
        }

        public void setShouldConfirm_deal_count(int shouldConfirm_deal_count) {
            this.shouldConfirm_deal_count = shouldConfirm_deal_count;
        }

        public int getSuccess_deal_count() {
            return success_deal_count;
        }

        public void setSuccess_deal_count(int success_deal_count) {
            this.success_deal_count = success_deal_count;
        }

        public int getCancel_deal_count() {
            return cancel_deal_count;
        }

        public void setCancel_deal_count(int cancel_deal_count) {
            this.cancel_deal_count = cancel_deal_count;
        }
    }
}
