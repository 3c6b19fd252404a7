package com.calmeria.purchase.foodpurchasing.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Purchase/Order/SubmitOrder.ashx: the status and one entry per order placed (the goods
 * are split into one order per supplier).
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
