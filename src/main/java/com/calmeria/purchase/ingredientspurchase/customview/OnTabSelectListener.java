/*
 * Tab bar callback with separate calls for a new selection and a reselection.
 */
package com.calmeria.purchase.ingredientspurchase.customview;

/**
 * 导航栏选择监听
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
