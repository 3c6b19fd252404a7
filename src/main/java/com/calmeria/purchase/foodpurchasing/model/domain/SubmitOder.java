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

    /**
     * The presenter names this type; it is the shared status of every answer.
     */
    public static class StatusEntity extends com.calmeria.purchase.base.StatusEntity {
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
