/*
 * Lists the user's collected goods for one sort by filling in the BaseHallListFragment hooks.
 * newInstance stores the sort id and second-level navigation data on the fragment. getGoodsList
 * uses that sort id to ask the presenter for collected goods, and the cart comes from the local
 * cache.
 */
package com.calmeria.purchase.foodpurchasing;

import com.calmeria.purchase.foodpurchasing.adapter.FoodShoppingGoodsCollectedAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectedListFragment extends BaseHallListFragment {

    public static CollectedListFragment newInstance(List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData, String sortId, int tabPosition) {
        CollectedListFragment purchaseListFragment = new CollectedListFragment();
        purchaseListFragment.sortId = sortId;
        purchaseListFragment.secondNavigationData = secondNavigationData;
        return purchaseListFragment;
    }

    @Override
    public List<ShopCartTable> queryShopCart() {
        // Returns the whole locally cached shop cart, not filtered by sort.
        return LocalCacheUtils.getInstance().queryAllShopCart();
    }

    @Override
    public void getGoodsList() {
        String defaultSubSortId = sortId;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LocalCacheUtils.getInstance().getUserId());
        // The name is sent empty, so only the user id and sort id vary between requests.
        params.put("goods_name", "");
        params.put("sort_id", defaultSubSortId);
        iShoppingPresenter.doGetCollectedGoodsList(params, result);
    }

    @Override
    public void initGoodsAdapter() {
        // The adapter gets the shared goodsData list and also this fragment as its last argument.
        goodsAdapter = new FoodShoppingGoodsCollectedAdapter(getActivity(), goodsData, new GoodsOnItemClickListener(), this);
    }

}
