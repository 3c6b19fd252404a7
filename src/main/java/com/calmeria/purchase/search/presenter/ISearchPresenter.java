package com.calmeria.purchase.search.presenter;

/**
 * 搜索商品和关键字key
 */
public interface ISearchPresenter {


    /**
     * 搜索商品
     */
    void doGetProductDetial(int pagination, int page, String keyWord);
    /**
     * 搜索关键字
     */
    void doGetKeyWords(String keyWord);

}
