/*
 * Declares the presenter operations behind the one-key purchase screen. They cover loading the
 * purchase list, creating, renaming and deleting collect groups, and loading collected goods. They
 * also cover selecting rows of a two-level group and child list, and adding, editing or removing
 * collected goods. Two methods take Android widgets, an EditText and an ImageView, alongside their
 * data.
 */
package com.calmeria.purchase.onekey.presenter;

import android.widget.EditText;
import android.widget.ImageView;

import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

/**
 * Group and child positions are int in the selection methods but String in the edit, add and
 * cancel methods, so callers must convert between the two forms. doCanleCollect also takes an int
 * pos and a CollectedEvent besides its String positions.
 */
public interface IOneKeyPresenter {
    /**
     * 获取一键采购列表
     */
    void doGetPurchaseList();

    /**
     * 请求收藏分类手动分组
     */
    void doGetCollectType();

    /**
     * 添加收藏分类
     */
    void doAddCollectType(String typeName);

    /**
     * 修改收藏分类名称
     */
    void doEditCollectType(PurchaseOrderListEntity.DataBean type, String groupName, String pos);

    /**
     * 删除收藏分类
     */
    void doDeleteCollectType(String State, PurchaseOrderListEntity.DataBean collectType);

    /**
     * 获取已收藏的商品
     */
    void doGetCollectsGoods();

    /**
     * 点击父Item
     *
     * @param groupPos
     * @param isOpened
     */
    void doSelectGroup(String state, String productId, int groupPos, boolean isOpened);

    /**
     * 子列表一个条目选中
     *
     * @param state
     * @param groupPos
     * @param childPos
     */
    void doChildSelect(String state, String productId, int groupPos, int childPos, boolean isOpened);

    /**
     * 全选及反选
     *
     * @param sposition
     */
    void doSelectAll(int sposition, String productId, boolean isopened);

    /**
     * 删除选中
     *
     * @param sposition
     */
    void doDeleteSelected(int sposition);

    /**
     * 修改收藏商品名称和规格
     */
    void doEditCollectGoods(String groupPos, String childPos, String remarkName, PurchaseOrderListEntity.DataBean.CollectsListBean collect, String typeCode, EditText edit);

    /**
     * 请求添加收藏的商品
     */
    void doAddGoodsToCollect(String sposition, String groupPos, String state, String childPos, ImageView mImage);

    /**
     * 请求判断加入购物车的信用等级
     */
    void doGetOrderInfo(String level);

    /**
     * 取消收藏商品
     */
    void doCanleCollect(String State, String groupPos, String childPos, String collectCode, PurchaseOrderListEntity.DataBean.CollectsListBean collect, int pos, CollectedEvent event);
}
