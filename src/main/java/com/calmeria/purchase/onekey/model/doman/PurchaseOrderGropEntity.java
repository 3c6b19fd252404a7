package com.calmeria.purchase.onekey.model.doman;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

/**
 * The user's purchase lists without their goods, as answered by Collect/GetCollectTypes.ashx:
 * {"status":{...},"data":[{"ID","CollecName"}]}.
 */
public class PurchaseOrderGropEntity {

    private StatusEntity status;
    private List<DataBean> data;

    public StatusEntity getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One purchase list: its id and name.
     */
    public static class DataBean {
        private String ID;
        private String CollecName;

        public String getID() {
            return ID;
        }

        public String getCollecName() {
            return CollecName;
        }
    }
}
