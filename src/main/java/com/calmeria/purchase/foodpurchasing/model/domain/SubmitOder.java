package com.calmeria.purchase.foodpurchasing.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of Purchase/Order/SubmitOrder.ashx: {"status":{"code","message"},"backinfo":[{"deal_id","deal_state_tag"}]},
 * one entry per order placed (an order per supplier).
 */
public class SubmitOder {

    private StatusEntity status;
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public static class StatusEntity {
        private int code;
        private String message;

        public boolean isSuccess() {
            return code == 200;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * One order placed: its id and state.
     */
    public static class BackinfoEntity implements Serializable {
        private String deal_id;
        private int deal_state_tag;

        public String getDeal_id() {
            return deal_id;
        }

        public int getDeal_state_tag() {
            return deal_state_tag;
        }
    }
}
