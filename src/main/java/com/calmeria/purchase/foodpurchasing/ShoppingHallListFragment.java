/*
 * Hall list fragment for every hall except the all-ingredients one. It fills in the hooks of
 * BaseHallListFragment: the cart comes from LocalCacheUtils.queryOtherAllShopCart(), and goods are
 * requested for the first category sortId with an empty name filter. Rows are drawn by
 * FoodShoppingGoodsAllAdapter. newInstance must be used to create it so that sortId and the
 * second-level navigation data are set.
 */
package com.calmeria.purchase.foodpurchasing;

import com.calmeria.purchase.foodpurchasing.adapter.FoodShoppingGoodsAllAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *        其余厅数据列表的Fragment
 */

public class ShoppingHallListFragment extends BaseHallListFragment {

    public static ShoppingHallListFragment newInstance(List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> navigationData, String sortId, int position) {

        ShoppingHallListFragment listFragment = new ShoppingHallListFragment();
        listFragment.sortId = sortId;
        listFragment.secondNavigationData = navigationData;
        return listFragment;
    }

    @Override
    public List<ShopCartTable> queryShopCart() {
        // Cart rows for the other halls, read from the local cache rather than over the network.
        return LocalCacheUtils.getInstance().queryOtherAllShopCart();
    }

    @Override
    public void getGoodsList() {
        // The hall's sortId doubles as the first-category filter. An empty goods_name means no
        // name filter.
        String defaultSubSortId = sortId;
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", LocalCacheUtils.getInstance().getUserId());
        map.put("goods_name", "");
        map.put("first_category_id", defaultSubSortId);
        // The result handler comes from the base class, which receives the loaded goods.
        iShoppingPresenter.doGetGoodsList(map, result);
    }

    @Override
    public void initGoodsAdapter() {
        goodsAdapter = new FoodShoppingGoodsAllAdapter(getActivity(), goodsData, new GoodsOnItemClickListener(), this);
    }
}
