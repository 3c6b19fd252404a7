/*
 * Empty marker interface that every view callback interface in this package extends.
 */
package com.calmeria.purchase.ingredientspurchase.view;

public interface IOrderView {
}
