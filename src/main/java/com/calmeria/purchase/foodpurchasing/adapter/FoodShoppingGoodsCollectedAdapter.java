/*
 * RecyclerView adapter for the "my collection" list, built on the shared goods base adapter. View
 * type 1 inflates a title row, and every other type inflates a collect row with collect and
 * add-to-cart buttons. Binding is delegated to each holder's bind. The collected-hall fragment,
 * found once by its tag, is passed along so a cart tap can ask it to refresh.
 */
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
import com.calmeria.purchase.start.frgment.CollectedHallTabFragment;

import java.util.List;

/**
 * @描述：我的收藏
 */
public class FoodShoppingGoodsCollectedAdapter extends FoodShoppingGoodsBaseAdapter {

    /**
     * Null when no fragment with the tag is registered at construction; the collect holder then
     * skips its refresh after a cart insert.
     */
    protected CollectedHallTabFragment mCollectedHallFragment;

    public FoodShoppingGoodsCollectedAdapter(Context context, List<GoodsList.BackinfoBean> goodsData, AdapterView.OnItemClickListener onItemClickListener, BaseHallListFragment baseHallListFragment) {
        super(context, goodsData, onItemClickListener, baseHallListFragment);
        // The cast throws ClassCastException if a fragment of another type carries this tag.
        mCollectedHallFragment = (CollectedHallTabFragment) mFragmentManager.findFragmentByTag("我的收藏");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Type 1 is the title layout; every other value, including 0, gets the collected-goods
        // layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_shoping_goods_title, parent, false);
                holder = new FoodShoppingGoodsTitleViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_shoping_goods_collected, parent, false);
                holder = new FoodShoppingGoodsCollectViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void bindData(int position, GoodsList.BackinfoBean goods, FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder) {
        // The holder is passed as its own baseHolder argument, so the holder's non-null check
        // before refreshing the fragment always passes here.
        foodShoppingGoodsViewHolder.bind(position, goods, foodShoppingGoodsViewHolder, fragment, mCollectedHallFragment);
    }

    @Override
    public void collectedNotify(boolean isCollected, int position) {
        notifyDataSetChanged();
    }
}
