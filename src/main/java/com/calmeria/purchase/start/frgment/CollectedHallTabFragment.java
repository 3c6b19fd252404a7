/*
 * Reuses the shopping hall tab screen for collected goods. It retitles the bar, shows back and
 * hides collect. It asks the presenter for collected categories for the cached user id and builds
 * one CollectedListFragment page per category.
 */
package com.calmeria.purchase.start.frgment;

import android.os.Bundle;
import android.view.View;

import com.calmeria.purchase.foodpurchasing.CollectedListFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.List;

public class CollectedHallTabFragment extends ShoppingHallTabFragment {
    @Override
    public void initTitleBar(View view) {
        super.initTitleBar(view);
        tv_bar_title.setText("我的收藏");
        tv_back.setVisibility(View.VISIBLE);
        titleBarCollect.setVisibility(View.GONE);
    }

    @Override
    public void doGetGoodsSortList() {
        String userId = LocalCacheUtils.getInstance().getUserId();
        iShoppingPresenter.doGetCollectedGoodsSortList(userId);
    }

    @Override
    public void addShopFragment(int position, String sortId, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList) {
        // Pages are appended in call order; sortId and position reach the page unchanged.
        fragments.add(CollectedListFragment.newInstance(secondList, sortId, position));
    }

    /**
     * Redraws from whatever the fragments list holds now, so update the list first.
     */
    public void notifyDataChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void jumpShopCart() {
        Bundle bundle = new Bundle();
        bundle.putInt("mainactivity_key", 2);
        startActivity(MainActivity.class, bundle);
    }
}
