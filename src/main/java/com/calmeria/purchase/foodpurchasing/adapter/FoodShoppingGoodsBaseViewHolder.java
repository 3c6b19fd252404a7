/*
 * Base holder for one goods row in a RecyclerView. At construction it looks up the shared image,
 * name, format, unit, price, weight, platinum-price, sold-out and shadow views, and it keeps the
 * row's Context. Subclasses override the no-op bind to fill their own layout. Collection taps
 * change no state here: doCollected packs the row's position, current collect flag, ids and bean
 * into a CollectedEvent and posts it on the default EventBus, so any subscriber does the actual
 * toggling.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

import de.greenrobot.event.EventBus;

class FoodShoppingGoodsBaseViewHolder extends RecyclerView.ViewHolder {

    public ImageLoaderView iv_goods_img;

    public TextView tv_name, tv_format, tv_unit, tv_price;
    public ImageView iv_weight;
    public TextView goods_platinum_price;
    public ImageView sale_out_image;
    public RelativeLayout rl_shadow;
    /**
     * Taken from the item view so subclasses can resolve colors through ContextCompat without
     * holding a fragment or activity.
     */
    public Context context;

    public FoodShoppingGoodsBaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        iv_goods_img = (ImageLoaderView) itemView.findViewById(R.id.iv_goods_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_format = (TextView) itemView.findViewById(R.id.tv_format);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        iv_weight = (ImageView) itemView.findViewById(R.id.iv_weight);
        tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
        goods_platinum_price = (TextView) itemView.findViewById(R.id.goods_platinum_price);
        sale_out_image = (ImageView) itemView.findViewById(R.id.sale_out_image);
        rl_shadow = (RelativeLayout) itemView.findViewById(R.id.rl_shadow);

    }

    /**
     * Empty here, so a subclass that does not override it binds nothing when an adapter calls it.
     */
    public void bind(int position, GoodsList.BackinfoBean goods, FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder, Fragment fragment, BaseFragment baseFragment) {
    }

    /**
     * Only posts an event and changes neither the bean nor any view; the row repaints only after a
     * subscriber updates the data and the adapter rebinds.
     */
    public void doCollected(int position, GoodsList.BackinfoBean goods, ImageView checkBox) {
        CollectedEvent collectedEvent = new CollectedEvent();
        collectedEvent.position = position;
        // Carries the flag as it stood before the tap, not a toggled value, so the subscriber
        // decides whether this means collect or uncollect.
        collectedEvent.isCollected = goods.getIs_collect();
        collectedEvent.goods_id = goods.getGoods_id();
        collectedEvent.goods_sort_id = goods.getGoods_sort_id();
        collectedEvent.goods_parent_sort_id = goods.getGoods_sort_id_parent();
        collectedEvent.goods_property_id = goods.getGoods_attr_id();
        // May be null: the collect-list holder passes null because its row has a text button
        // instead of an icon.
        collectedEvent.checkBox = checkBox;
        collectedEvent.bean = goods;
        EventBus.getDefault().post(collectedEvent);
    }
}
