/*
 * One order line: goods id, attribute id, fractional count and memo.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

public class ConfirmOrder {

    public String goods_id;
    public String goods_attr_id;
    public double goods_count;
    public String supplier_memo;

}
