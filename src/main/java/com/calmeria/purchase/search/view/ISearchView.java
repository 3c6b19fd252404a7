package com.calmeria.purchase.search.view;

/**
 * 搜索view。带隔离商品搜索view和关键字搜索view
 */

public interface ISearchView {
}
