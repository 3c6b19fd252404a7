/*
 * Callbacks for the add-buy result: a list of AddGoods.BackinfoEntity on success, a message on
 * failure.
 */
package com.calmeria.purchase.ingredientspurchase.view;

import com.calmeria.purchase.ingredientspurchase.domain.AddGoods;

import java.util.List;

public interface IAddBuyView extends IOrderView{
    void onAddBuySuccess(List<AddGoods.BackinfoEntity> backinfo);
    void onAddBuyFailed(String s);
}
