/*
 * Remote model for orders; both constructors defer entirely to BaseRemoteModel.
 */
package com.calmeria.purchase.ingredientspurchase.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class OrdersModel extends BaseRemoteModel {
    public OrdersModel(){}
    public OrdersModel(Object o) {
        super(o);
    }
}
