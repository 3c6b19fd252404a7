/*
 * Extends the index callbacks with a success callback carrying a GoodsList and a failure callback
 * carrying a message.
 */
package com.calmeria.purchase.start.view;

import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;

public interface IShopCartView extends IIndexView {

    void onGetShopCartDataSuccess(GoodsList data);

    void onGetShopCartDataFailed(String message);


}
