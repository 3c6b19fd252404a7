package com.calmeria.purchase.ingredientspurchase.domain;

import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;

import java.util.List;

/**
 * Answer of Purchase/Cart/addbuy.ashx: the goods of an earlier order, to buy again. The rows carry
 * the cart fields (ShopCartTable.translate copies them).
 */
public class AddGoods {

    private StatusEntity status;
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    /** A goods row (the same fields as a goods list row, goods_num being the quantity bought before). */
    public static class BackinfoEntity extends GoodsList.BackinfoBean {
    }
}
