/*
 * Supplies the flash-sale variant of the shared hall goods list by overriding three hooks of
 * BaseHallListFragment. Goods come from the flash-sale list request, cart quantities come from the
 * flash-sale cart cache, and rows are drawn by FoodShoppingGoodsAllAdapter with this fragment
 * passed in as well.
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
 * 限时特卖商品列表
 */
public class FlashSaleListFragment extends BaseHallListFragment {

    public static FlashSaleListFragment newInstance(List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData,
                                                    String sortsId, int tabPosition) {
        FlashSaleListFragment fragment = new FlashSaleListFragment();
        // The sort id and the second-level navigation data are assigned straight onto the new
        // instance's inherited fields, not passed through a Bundle.
        fragment.sortId = sortsId;
        fragment.secondNavigationData = secondNavigationData;
        return fragment;
    }

    @Override
    public void getGoodsList() {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("user_id", LocalCacheUtils.getInstance().getUserId());
        // goods_name is always sent as an empty string alongside the cached user id. The request
        // outcome goes to the inherited result callback.
        parameters.put("goods_name", "");
        iShoppingPresenter.doGetFlashSaleGoodsList(parameters, result);
    }

    @Override
    public List<ShopCartTable> queryShopCart() {
        return LocalCacheUtils.getInstance().queryFlashAllShopCart();
    }


    @Override
    public void initGoodsAdapter() {
        goodsAdapter = new FoodShoppingGoodsAllAdapter(getActivity(), goodsData, new GoodsOnItemClickListener(), this);
    }
}
