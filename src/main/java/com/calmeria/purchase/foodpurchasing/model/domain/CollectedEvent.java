/*
 * Serializable event describing one goods item: category ids, attribute ids, data bean, list
 * position, collected state and the view tied to it.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

import android.widget.ImageView;

import java.io.Serializable;

public class CollectedEvent implements Serializable {
    public String goods_parent_sort_id;//顶级分类
    public String goods_sort_id;//父级分类
    public String goods_id;
    public String goods_property_id;//商品属性
    public GoodsList.BackinfoBean bean;//数据
    public String groupId;//商品属性合并id

    public ImageView checkBox;//存储每个对象

    public int position;//下标
    public int isCollected; //是否收藏
}
