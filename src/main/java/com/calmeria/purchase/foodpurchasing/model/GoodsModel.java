/*
 * Remote model subclass that only forwards an optional key to BaseRemoteModel.
 */
package com.calmeria.purchase.foodpurchasing.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class GoodsModel extends BaseRemoteModel {

    public GoodsModel() {
    }

    public GoodsModel(Object key) {
        super(key);
    }
}
