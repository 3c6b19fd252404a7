/*
 * Empty marker type that the goods-related view callback interfaces extend.
 */
package com.calmeria.purchase.foodpurchasing.view;

public interface IGoodsView {
}
