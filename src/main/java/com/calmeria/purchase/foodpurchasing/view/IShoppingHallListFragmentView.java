/*
 * Callbacks for a goods list request: the loaded GoodsList on success, or an error message on
 * failure.
 */
package com.calmeria.purchase.foodpurchasing.view;

import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;

public interface IShoppingHallListFragmentView extends IGoodsView {

    /**
     * 获取数据成功
     */
    void onGoodsListSuccess(GoodsList msg);

    /**
     * 获取数据失败
     *
     * @param msg 错误信息
     */
    void onGoodsListFailed(String msg);
}
