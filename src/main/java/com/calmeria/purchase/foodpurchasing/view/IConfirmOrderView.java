/*
 * Callbacks a view implements to get confirm-order results: order info loaded, or failed with a
 * message and an int error code, and order submission succeeded with a SubmitOder or failed with a
 * message.
 */
package com.calmeria.purchase.foodpurchasing.view;

import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;
import com.calmeria.purchase.foodpurchasing.model.domain.SubmitOder;

public interface IConfirmOrderView extends IGoodsView{
    /**
     * 获取确认订单里面的信息成功
     */
    void onConfirmOrderInfoSuccess(OrderInfo msg);

    /**
     * 获取确认订单里面的信息失败
     *
     * @param msg 错误信息
     */
    void onConfirmOrderInfoFailed(String msg, int error);
    /**
     * 提交订单成功
     */
    void onSubmitOrderSuccess(SubmitOder msg);

    /**
     * 提交订单失败
     *
     * @param msg 错误信息
     */
    void onSubmitOrderFailed(String msg);
}
