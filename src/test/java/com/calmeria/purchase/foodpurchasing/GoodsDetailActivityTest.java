/*
 * Drives GoodsDetailActivity with a paused main looper, against the server state BackendRule
 * holds, with the canteen login saved in LocalCacheUtils first. open() starts the screen through
 * the backend rule with a goods id and a flash-sale id, where empty means no flash sale. Each test
 * waits for the name, or a toast, before it reads views. The cart is the local one in
 * LocalCacheUtils, seeded and read with rows built from minimal JSON.
 */
package com.calmeria.purchase.foodpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情, normal and flash sale, against the backend stand-in, as user canteen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoodsDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * The same cache instance the activity uses, so the cart and login seen by the test and by the
     * screen are shared.
     */
    private final LocalCacheUtils cache = LocalCacheUtils.getInstance();
    private GoodsDetailActivity activity;

    @Before
    public void logIn() {
        // The user id is changed only after the login is saved, so the cache works on that user's
        // data.
        cache.saveLoginInfo(backend.login("canteen"));
        cache.notifyChangeUserId();
    }

    private void open(String goodsId, String flashSaleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goodsId", goodsId).putExtra("TFlashSaleCategoryID", flashSaleId);
        activity = backend.start(GoodsDetailActivity.class, intent);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitName() {
        // The name is set only when the detail has loaded, so an empty name means still waiting.
        backend.await("detail", () -> !text(R.id.goods_name).isEmpty());
    }

    private void awaitToast(String text) {
        backend.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private double inCart(String goodsId) {
        // Builds a cart row from just a goods_id; that is enough for the cache to find the
        // quantity stored for that goods.
        return cache.queryGoodsCount(new ShopCartTable().translate(new Gson().fromJson("{goods_id:'" + goodsId + "'}", GoodsList.BackinfoBean.class)));
    }

    @Test
    public void theDetailShowsTheGoodsWithItsDescriptionCollectStateAndCartQuantity() {
        // Seeds 2.5 in the cart before opening, so the quantity field shows "2.50" and the cart
        // badge shows 1.
        cache.insertOrReplaceShopCart(new ShopCartTable().translate(new Gson().fromJson("{goods_id:'G1'}", GoodsList.BackinfoBean.class)), 2.5);
        open("G1", "");
        awaitName();

        assertEquals("菠菜", text(R.id.goods_name));
        assertEquals("规格:500g/把", text(R.id.goods_attr));
        assertEquals("单位：把", text(R.id.goods_unit));
        assertEquals("原价：¥4.0元/斤", text(R.id.goods_price));
        assertEquals("¥3.8", text(R.id.goods_vip_price));
        assertEquals("¥3.6", text(R.id.goods_gold_price));
        assertEquals("¥3.4", text(R.id.goods_platinum_price));
        WebView description = (WebView) ((LinearLayout) activity.findViewById(R.id.goods_detail_web_linear)).getChildAt(0);
        // The description is loaded into a WebView added at run time as the first child of the
        // container.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("本地菠菜，当天采摘"));
        assertEquals(R.mipmap.collectiond, shadowOf(activity.findViewById(R.id.goods_collect).getBackground()).getCreatedFromResId());
        assertEquals("2.50", text(R.id.value_tv));
        // The badge stays 1 after adding below, since the cart still holds only one goods, now
        // with quantity 3.5.
        assertEquals("1", text(R.id.tv_title_all_num));

        activity.findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals(3.5, inCart("G1"), 0);
        assertEquals("1", text(R.id.tv_title_all_num));

        activity.findViewById(R.id.goods_collect).performClick();
        awaitToast("取消成功");
        // G1 starts collected: the icon is the collected one, and a click removes attribute A1
        // from the user's collection on the server.
        assertFalse(backend.state().collected("U1001", "A1"));
        assertEquals(R.mipmap.all_uncollection, shadowOf(activity.findViewById(R.id.goods_collect).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFlashSaleDetailShowsTheFlashPriceAndPutsAFlashRowInTheCart() {
        open("G2", "F1");
        awaitName();

        assertEquals("球生菜", text(R.id.goods_name));
        // With flash-sale id F1, the platinum price field shows the flash price.
        assertEquals("¥1.99", text(R.id.goods_platinum_price));
        activity.findViewById(R.id.add_view_imgbtn).performClick();
        // The new cart row goes to the flash-sale part of the cart and keeps its flash-sale id.
        assertEquals("F1", cache.queryFlashAllShopCart().get(0).getTFlashSaleID());
    }

    @Test
    public void anUnknownGoodsGivesTheServersMessage() {
        open("G404", "");
        awaitToast("商品不存在");
        // An unknown id shows the server's message, and the ll_recharge panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recharge).getVisibility());
    }
}
