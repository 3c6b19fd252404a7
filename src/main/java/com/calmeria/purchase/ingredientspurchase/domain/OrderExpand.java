package com.calmeria.purchase.ingredientspurchase.domain;

/**
 * One row of the order list: a day header (itemType 0) or an order (itemType 1). The orders of a
 * day share their header object.
 */
public class OrderExpand {
    public OrderExpandHeader header;
    public OrderList.BackinfoEntity item;
    public int itemType;
    public boolean isExpand;
    private boolean check;

    public int getItemType() {
        return itemType;
    }

    public boolean isHeader() {
        return itemType == 0;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
