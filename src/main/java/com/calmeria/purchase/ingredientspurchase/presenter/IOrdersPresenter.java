package com.calmeria.purchase.ingredientspurchase.presenter;

import java.util.Map;

/**
 * Order actions a view can trigger. Every method is void, so results come back through the
 * implementation, not return values.
 */
public interface IOrdersPresenter {

    /**
     * 商品检索
     *
     * @param params 条件检索栏
     */
    void doCheckOrder(Map<String, Object> params);

    /**
     * 加入购物车
     *
     * @param userId
     * @param goodsId
     */
    void doAddBuy(String userId, String goodsId);

    /**
     * 提交订单
     *
     * @param userId
     * @param addressId
     * @param remark
     * @param payType
     */
    void doSubmitOrder(String userId, String addressId, String remark, String payType,String couponId);

    /**
     * 获取历史订单
     *
     * @param userId
     * @param dealType
     * @param index
     */
    void doGetOrders(String userId, int dealType, int index);

    /**
     * 获取订单详细
     *
     * @param userId
     * @param dealId
     */
    void doGetOrdersDetail(String userId, String dealId, int dealType);

    /**
     * 获取缴费信息
     *
     * @param userId
     * @param dealId
     */
    void doGetPayMultiDealInfo(String userId, String dealId);

    /**
     * 确认订单信息
     *
     * @param userId
     * @param dealId
     */
    void doConfirmOrderInfo(String userId, String dealId);

    /**
     * 待签收/未评价 的订单数量
     *
     * @param userId
     * @param dealId
     */
    void doConfirmOrderCount(String userId, String dealId);

    /**
     * 删除订单
     *
     * @param userId
     * @param dealId
     */
    void dodeleteOrder(String userId, String dealId, int dealType);

    /**
     * Cancels an order. Unlike dodeleteOrder, it takes a free-text reason instead of a deal type.
     */
    void docancleOrder(String userId, String dealId, String reason);


    /**
     * 待付款数量
     *
     * @param userId
     */
    void doGetDealMultiStateCount(String userId);
}
