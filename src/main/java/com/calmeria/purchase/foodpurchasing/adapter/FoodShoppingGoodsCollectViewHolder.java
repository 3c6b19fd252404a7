/*
 * Binds a row of the collected-goods list, which has two text buttons: one toggles collection and
 * one adds the item to the cart. The collect button's label and colors follow is_collect at bind
 * time, and tapping it posts through doCollected. The cart button's look comes from whether the
 * local cache already holds the goods id. Tapping it inserts the item with quantity 1.0, posts a
 * GoodsChangeEvent and asks the collected-hall fragment to refresh, so that the rebind shows the
 * green "added" state.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.start.frgment.CollectedHallTabFragment;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;

class FoodShoppingGoodsCollectViewHolder extends FoodShoppingGoodsBaseViewHolder {

    public TextView tv_add_collected, tv_add_shopcart;

    public FoodShoppingGoodsCollectViewHolder(View itemView) {
        super(itemView);
        tv_add_collected = (TextView) itemView.findViewById(R.id.tv_add_collected);
        tv_add_shopcart = (TextView) itemView.findViewById(R.id.tv_add_shopcart);
        // Tags the item view with its holder so code holding only the view can get the holder
        // back.
        itemView.setTag(this);
    }

    @Override
    public void bind(final int position, final GoodsList.BackinfoBean goods, final FoodShoppingGoodsBaseViewHolder baseHolder, final Fragment fragment, final BaseFragment baseFragment) {
        // Only a value of exactly 1 counts as collected; 0 or any other value shows the "add to
        // collection" style.
        if (goods.getIs_collect() == 1) {
            tv_add_collected.setText("取消收藏");
            tv_add_collected.setBackgroundResource(R.drawable.gray_btn_blank_seletor);
            tv_add_collected.setTextColor(ContextCompat.getColor(context, R.color.C_6C5F69));
        } else {
            tv_add_collected.setText("加入收藏");
            tv_add_collected.setBackgroundResource(R.drawable.red_button_blank_selector);
            tv_add_collected.setTextColor(ContextCompat.getColor(context, R.color.C_ff5b60));
        }
        tv_add_collected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no view because this layout has no icon to hand to the event subscriber.
                doCollected(position, goods, null);
            }
        });
        // Read from the local cart cache, not from the bean, so after an insert the button only
        // turns green once the row is bound again.
        if (!LocalCacheUtils.getInstance().existGoods(goods.getGoods_id())) {
            tv_add_shopcart.setText("加入购物车");
            tv_add_shopcart.setTextColor(ContextCompat.getColor(context, R.color.C_6C5F69));
            tv_add_shopcart.setBackgroundResource(R.drawable.gray_btn_blank_seletor);
        } else {
            tv_add_shopcart.setText("已加入购物车");
            tv_add_shopcart.setTextColor(ContextCompat.getColor(context, R.color.C_1ec551));
            tv_add_shopcart.setBackgroundResource(R.drawable.green_btn_blank_selector);
        }
        tv_add_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first, so a defective item is never inserted even if it is not yet in
                // the cart.
                if (goods.getIs_defect() == 1) {
                    ToastUtils.show(AppContext.instance, "此商品已失效");
                } else if (!LocalCacheUtils.getInstance().existGoods(goods.getGoods_id())) {
                    ShopCartTable table = new ShopCartTable();
                    table = table.translate(goods);
                    // A fresh add always starts at quantity 1.0.
                    LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, 1.0);
                    GoodsChangeEvent event = new GoodsChangeEvent();
                    // Posts with isUpdateList false and the owning fragment, so subscribers can
                    // tell which screen caused the cart change.
                    event.isUpdateList = false;
                    event.fragment = fragment;
                    EventBus.getDefault().post(event);
                    // Refreshes only when the fragment passed in is a CollectedHallTabFragment;
                    // otherwise the button keeps its gray look until something else rebinds the
                    // row.
                    if (baseHolder != null && baseFragment instanceof CollectedHallTabFragment) {
                        CollectedHallTabFragment shoppingHallFragment = (CollectedHallTabFragment) baseFragment;
                        shoppingHallFragment.notifyDataChange();
                    }
                }
            }
        });
    }
}
