/*
 * Plain holder for a summed goods count and a subtotal text.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

public class BottomData {
    public int goodsNum;//合计
    public String allPrice;//小计
}
