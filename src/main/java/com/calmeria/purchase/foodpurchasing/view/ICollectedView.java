package com.calmeria.purchase.foodpurchasing.view;

import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;

/**
 * Callbacks for adding or cancelling a favourite. Each action reports success with the event, or
 * failure with a message.
 */
public interface ICollectedView extends IGoodsView{
    /**
     * 添加收藏成功
     */
    void onCollectedSuccess(CollectedEvent msg);

    /**
     * 添加收藏失败
     *
     * @param msg 错误信息
     */
    void onCollectedFailed(String msg);
    /**
     * 取消收藏成功
     */
    void onCancelCollectedSuccess(CollectedEvent msg);

    /**
     * 取消收藏失败
     *
     * @param msg 错误信息
     */
    void onCancelCollectedFailed(String msg);
}
