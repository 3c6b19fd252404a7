/*
 * Declares the presenter operations for shopping screens: category and goods lists, goods detail,
 * adding and cancelling frequently bought goods, and loading and submitting orders. Every method
 * returns void, and ShoppingPresenterImpl reports results through view callbacks.
 */
package com.calmeria.purchase.foodpurchasing.presenter;

import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;

import java.util.Map;

public interface IShoppingPresenter {
    /**
     * 分类列表
     */
    void doGetGoodsSortList(String userId);
    /**
     * Takes the same input as doGetGoodsSortList, but for the frequently bought categories.
     */
    void doGetCollectedGoodsSortList(String userId);
    /**
     * 商品列表
     */
    void doGetGoodsList(Map<String, Object> parameters, GoodsList goodsList);
    void doGetCollectedGoodsList(Map<String, Object> parameters, GoodsList goodsList);
    /**
     * In ShoppingPresenterImpl a non-null goodsList is handed straight to the view instead of
     * being fetched, while doGetCollectedGoodsList ignores it.
     */
    void doGetFlashSaleGoodsList(Map<String, Object> parameters,GoodsList goodsList);
    /**
     * 商品详情
     */
    void doGetGoodsDetail(String goodsId, String userId);
    void doGetFlashSaleGoodsDetail(String goodsId, String userId);
    /**
     * 常购
     */
    //增加常购
    void doCollected(Map<String, Object> parameters,CollectedEvent collectedEvent);
    //取消常购
    void doCancelCollected(String goods_id, String goods_attr_id, CollectedEvent collectedEvent);

    /**
     * 订单信息
     */
    void doGetOrderInfo(String[] params);
    /**
     * 提交订单
     */
    void doSubmitOrder(Map<String, Object> parameters);

}
