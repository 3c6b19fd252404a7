/*
 * Shows the user's collected goods as a tab page by reusing the shopping-hall tab fragment. It
 * retitles the bar and fetches the collected category list for the cached user id through the
 * inherited presenter. It builds one CollectedListFragment per category tab, and its cart action
 * opens MainActivity with a tab key.
 */
package com.calmeria.purchase.start;

import android.os.Bundle;
import android.view.View;

import com.calmeria.purchase.foodpurchasing.CollectedListFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.List;

/**
 * 收藏活动列表
 */

public class CollectedHallTabFragment extends ShoppingHallTabFragment{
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
    public void addShopFragment(int index, String titleKey, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> value) {
        fragments.add(CollectedListFragment.newInstance(value,titleKey, index));
    }

    /**
     * Lets outside callers refresh the tab pager after the collected data changes.
     */
    public void notifyDataChange(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void jumpShopCart() {
        Bundle bundle = new Bundle();
        bundle.putInt("mainactivity_key",2);
        startActivity(MainActivity.class,bundle);
    }
}
