/*
 * Single callback fired when a tip is shown.
 */
package com.calmeria.purchase.ingredientspurchase.customview;

/**
 * 提示显示监听
 */
public interface OnTipsListener {
    void onTipShow();
}
