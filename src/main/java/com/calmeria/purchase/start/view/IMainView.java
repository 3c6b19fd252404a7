/*
 * Empty marker type that IIndexView, and through it IShopCartView, extend.
 */
package com.calmeria.purchase.start.view;

public interface IMainView {
}
