/*
 * Callbacks for a goods sort list request: the loaded GoodsSortList on success, or an error
 * message on failure.
 */
package com.calmeria.purchase.foodpurchasing.view;

import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;

public interface IShoppingHallSortView extends IGoodsView {

    /**
     * 获取数据成功
     */
    void onGoodsSortListSuccess(GoodsSortList msg);

    /**
     * 获取数据失败
     *
     * @param msg 错误信息
     */
    void onGoodsSortListFailed(String msg);
}
