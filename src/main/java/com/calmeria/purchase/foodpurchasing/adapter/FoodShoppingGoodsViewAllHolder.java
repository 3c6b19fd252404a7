/*
 * Binds a row of the full goods list, which has a collection icon and a quantity stepper. The icon
 * follows is_collect, and its taps go through doCollected together with the icon view. The stepper
 * shows goods_num, gets its text-click mode from limits_count and is disabled for defective items.
 * Each quantity change is written to the bean, then to the local shopping-cart table, then
 * announced with a GoodsChangeEvent. All views are reached through baseHolder cast to this class,
 * not through this.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.view.AddAndSubView;

import de.greenrobot.event.EventBus;

class FoodShoppingGoodsViewAllHolder extends FoodShoppingGoodsBaseViewHolder {

    public ImageView iv_collection;
    public AddAndSubView addAndSubView;


    public FoodShoppingGoodsViewAllHolder(View itemView) {
        super(itemView);
        iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
        addAndSubView = (AddAndSubView) itemView.findViewById(R.id.addAndSubView);
        // Tags the item view with its holder so code holding only the view can get the holder
        // back.
        itemView.setTag(this);
    }

    @Override
    public void bind(final int position, final GoodsList.BackinfoBean goods, FoodShoppingGoodsBaseViewHolder baseHolder, final Fragment fragment, final BaseFragment baseFragment) {
        {
            // A null baseHolder leaves every view as it was and binds nothing.
            if (baseHolder != null) {
                // Assumes the adapter passes a holder of this class; any other holder type throws
                // ClassCastException.
                final FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsViewAllHolder) baseHolder;

                // Only exactly 1 shows the collected icon; any other value shows the uncollected
                // one.
                if (goods.getIs_collect() == 1) {
                    foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.collectiond);
                } else {

                    foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.all_uncollection);
                }

                foodShoppingGoodsViewHolder.iv_collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCollected(position, goods, foodShoppingGoodsViewHolder.iv_collection);
                    }
                });

                foodShoppingGoodsViewHolder.addAndSubView.setNum(goods.getGoods_num());
                foodShoppingGoodsViewHolder.addAndSubView.VisableValue();

                // A limits_count of exactly 1000000000, or of zero or less, passes true to
                // setTextViewOnClick; any other positive count passes false, so a limit of 5 gives
                // false.
                if (goods.getLimits_count() == 1000000000 || goods.getLimits_count() <= 0) {
                    foodShoppingGoodsViewHolder.addAndSubView.setTextViewOnClick(true);
                } else {
                    foodShoppingGoodsViewHolder.addAndSubView.setTextViewOnClick(false);
                }

                if (!(goods.getGoods_num() > 0)) {
                    foodShoppingGoodsViewHolder.addAndSubView.setNum(goods.getGoods_num());
                }
                // is_defect of 1 disables the stepper, so a defective item's quantity cannot be
                // changed from this row.
                if (goods.getIs_defect() == 1) {
                    foodShoppingGoodsViewHolder.addAndSubView.setEnableClick(false);
                } else {
                    foodShoppingGoodsViewHolder.addAndSubView.setEnableClick(true);

                }
                // Replaced on every bind, so the listener always captures the position and bean of
                // the current binding.
                foodShoppingGoodsViewHolder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                    @Override
                    public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {
                        LogUtils.e("position=" + position + ",numNew=" + numNew + ",numOld=" + numOld + ",isAdd=" + isAdd + ",view=" + view);
                        foodShoppingGoodsViewHolder.addAndSubView.VisableValue();


                        // 修改内存
                        final GoodsList.BackinfoBean bean = goods;
                        // bean is the same object as goods, so the list data changes in memory and
                        // a later rebind shows the new quantity.
                        bean.setGoods_num(numNew);
                        // With a real limit the stepper's limits_count flag is set when the new
                        // quantity equals it exactly: with a limit of 5, quantity 5 sets it and 4
                        // leaves it as it was. Nothing here clears the flag again.
                        if (goods.getLimits_count() != 1000000000 && goods.getLimits_count() > 0) {
                            if (goods.getGoods_num() == goods.getLimits_count())
                                foodShoppingGoodsViewHolder.addAndSubView.limits_count = true;
                        }
                        ShopCartTable table = new ShopCartTable();
                        table = table.translate(bean);
                        // 修改本地数据库
                        LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, numNew);

                        GoodsChangeEvent event = new GoodsChangeEvent();
                        event.isUpdateList = false;
                        event.fragment = fragment;
                        EventBus.getDefault().post(event);
                    }

                });
            }
        }
    }

}
