package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.BaseHallListFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.start.frgment.ShoppingHallTabFragment;

import java.util.List;

/**
 * RecyclerView adapter for goods lists that inflates a title layout or a goods layout by view
 * type. It passes each goods row's binding to the holder together with the tab fragment found
 * under the tag "全部食材". It reaches rows already on screen through the holder that the base class's
 * onBindViewHolder stores on each goods item. numberNotify and collectedNotify use that stored
 * holder to update the quantity widget or the favourite icon without rebinding the row.
 */
public class FoodShoppingGoodsAllAdapter extends FoodShoppingGoodsBaseAdapter {


    protected ShoppingHallTabFragment shoppingHallTabFragment;

    public FoodShoppingGoodsAllAdapter(Context context, List<GoodsList.BackinfoBean> foodShoppinnoGoodsListData, AdapterView.OnItemClickListener itemClickListener, BaseHallListFragment baseHallListFragment) {
        super(context, foodShoppinnoGoodsListData, itemClickListener, baseHallListFragment);
        // mFragmentManager has already been set by the super constructor. findFragmentByTag
        // returns null when no fragment has this tag, and the holders then receive null.
        shoppingHallTabFragment = (ShoppingHallTabFragment) mFragmentManager.findFragmentByTag("全部食材");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View layout;
        // The view type comes from getItemViewType in the base class: title rows get the title
        // holder, and everything else gets the goods holder.
        if (viewType == VIEW_TYPE_HEADER) {
            layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_food_shoping_goods_title, parent, false);
            holder = new FoodShoppingGoodsTitleViewHolder(layout);
        } else {
            layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_food_shoping_goods, parent, false);
            holder = new FoodShoppingGoodsViewAllHolder(layout);
        }
        return holder;
    }

    @Override
    public void bindData(int position, GoodsList.BackinfoBean goods,FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder) {
        // The goods holder does its own binding. `fragment` is whatever setFragment last stored,
        // and null if it was never called.
        foodShoppingGoodsViewHolder.bind(position, goods, foodShoppingGoodsViewHolder, fragment,shoppingHallTabFragment);
    }

    /**
     * 通知数量改变
     * @param num 数量
     * @param position 列表位置
     */
    @Override
    public void numberNotify(int num,int position) {
        // Only acts when the item has been bound as a goods row, since the holder is stored on it
        // in onBindViewHolder. Items never bound, or title items, are skipped. position must be a
        // valid index into goodsData.
        if(goodsData.get(position).getHolder() instanceof FoodShoppingGoodsViewAllHolder) {
            FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsViewAllHolder) goodsData.get(position).getHolder();
            foodShoppingGoodsViewHolder.addAndSubView.setNum(num);
        }
    }

    /**
     * 通知收藏
     * @param isCollected 是否已收藏
     * @param position 列表位置
     */
    @Override
    public void collectedNotify(boolean isCollected,int position) {
        // The same lookup as numberNotify. The favourite icon is swapped between the collected and
        // uncollected drawables.
        if(goodsData.get(position).getHolder() instanceof FoodShoppingGoodsViewAllHolder) {
            FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsViewAllHolder) goodsData.get(position).getHolder();
            if(isCollected){
                foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.collectiond);
            }else {
                foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.all_uncollection);
            }
        }
    }
}
