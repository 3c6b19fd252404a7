package com.calmeria.purchase.start.model.domain;

/**
 * 功能：清除选择类别
 */
public class ShopHallCategoryEvent {
    //清空选择列表   1代表清空     2 代表初始化
    public String first_goods_category;
}
