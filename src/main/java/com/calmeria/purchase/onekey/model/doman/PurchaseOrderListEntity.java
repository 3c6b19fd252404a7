/*
 * Maps the purchase-list answer onto nested beans: the answer holds lists, and each list holds its
 * collected goods. The field names are spelled exactly as the answer's keys. Only CollecName,
 * cb_isCheck, Quantity and IsDefault have setters, so those are the values the screen changes.
 * CollectsListBean can be cloned, so a copy can be edited without touching the list it came from.
 */
package com.calmeria.purchase.onekey.model.doman;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

/**
 * The purchase lists (采购单) of the user with their collected goods, as answered by
 * Collect/GetCollects.ashx and Collect/GetCollectsOrder.ashx:
 * {"status":{...},"data":[{"ID","CollecName","CollectsList":[{"ID","GoodsID",...}]}]}.
 */
public class PurchaseOrderListEntity {

    private StatusEntity status;
    private List<DataBean> data;

    public StatusEntity getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One purchase list.
     */
    public static class DataBean {
        private String ID;
        private String CollecName;
        private List<CollectsListBean> CollectsList;
        /**
         * Whether the list's box is ticked on screen; not part of the answer.
         */
        private boolean cb_isCheck;

        public String getID() {
            return ID;
        }

        public String getCollecName() {
            return CollecName;
        }

        public void setCollecName(String collecName) {
            CollecName = collecName;
        }

        public List<CollectsListBean> getCollectsList() {
            return CollectsList;
        }

        public void setCb_isCheck(boolean cb_isCheck) {
            this.cb_isCheck = cb_isCheck;
        }

        /**
         * One collected goods of a list, with the quantity to order and whether it is ticked.
         */
        public static class CollectsListBean implements Cloneable {
            private String ID;
            private String GoodsID;
            private String GoodsPropertyID;
            private String GoodsCategoryID;
            private String GoodsName;
            private String Unit;
            private String Price;
            /**
             * A double, so fractional quantities such as 1.5 can be held.
             */
            private double Quantity;
            /**
             * Ticked for ordering.
             */
            private boolean IsDefault;
            /**
             * The goods is no longer sold.
             */
            private boolean IsDefect;
            /**
             * Price trend: above 0 up, below 0 down, 0 unchanged.
             */
            private int IsUp;

            public String getID() {
                return ID;
            }

            public String getGoodsID() {
                return GoodsID;
            }

            public String getGoodsPropertyID() {
                return GoodsPropertyID;
            }

            public String getGoodsCategoryID() {
                return GoodsCategoryID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public String getUnit() {
                return Unit;
            }

            public String getPrice() {
                return Price;
            }

            public double getQuantity() {
                return Quantity;
            }

            public void setQuantity(double quantity) {
                Quantity = quantity;
            }

            public boolean isDefault() {
                return IsDefault;
            }

            public void setDefault(boolean isDefault) {
                IsDefault = isDefault;
            }

            public boolean isDefect() {
                return IsDefect;
            }

            /**
             * Despite the boolean-style name, this returns the int trend; its sign carries the
             * meaning.
             */
            public int isUp() {
                return IsUp;
            }

            @Override
            public CollectsListBean clone() {
                try {
                    return (CollectsListBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    // Because the class implements Cloneable, super.clone does not throw here;
                    // this branch only meets the checked exception.
                    return null;
                }
            }
        }
    }
}
