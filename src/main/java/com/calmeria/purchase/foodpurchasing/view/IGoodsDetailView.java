package com.calmeria.purchase.foodpurchasing.view;

import com.calmeria.purchase.foodpurchasing.model.domain.GoodsEntity;

/**
 * 描述：商品详情
 */
public interface IGoodsDetailView extends IGoodsView {
    /**
     * 商品详情请求成功
     */
    void onGetDetailSuccess(GoodsEntity goods);

    /**
     * 商品详情请求失败
     *
     * @param msg 错误信息
     */
    void onGetDetailFailed(String msg);
}
