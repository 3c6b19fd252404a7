/*
 * Marker view type for product search that declares no callbacks of its own.
 */
package com.calmeria.purchase.search.view;

public interface ISearchProductView  extends ISearchView{
}
