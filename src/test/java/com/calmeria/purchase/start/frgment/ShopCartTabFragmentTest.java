/*
 * Checks the local cart tab with Robolectric. The test empties the LocalCacheUtils singleton's
 * cart table, inserts one checked goods for supplier S1 at quantity 10, and hosts
 * ShopCartTabFragment in a bare FragmentActivity. After polling until the list fills, it checks
 * the order button's count and that clicking the supplier's header row starts no goods detail. It
 * then confirms that 去下单 starts ConfirmOrderActivity with the goods id, attribute id and quantity
 * as strings. Clearing the shared cache first keeps cart rows written by other tests out of the
 * counts.
 */
package com.calmeria.purchase.start.frgment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.ConfirmOrderActivity;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The local cart screen: the cart by supplier, and 去下单 handing the checked goods to the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTabFragmentTest {

    @Test
    public void checkedGoodsGoToTheOrderConfirmation() throws InterruptedException {
        LocalCacheUtils cache = LocalCacheUtils.getInstance();
        cache.clearTableData();
        // Gson reads this lenient JSON, with unquoted keys and single-quoted strings, into the
        // wire bean, and translate turns that bean into a cart row.
        ShopCartTable spinach = new ShopCartTable().translate(new Gson().fromJson("{goods_id:'G1',goods_attr_id:'A1',goods_name:'菠菜',"
                + "goods_price:4.0,goods_svip:3.4,supplier_id:'S1',supplier_name:'鲜丰蔬菜行',supplier_mini_buy_money:30}", GoodsList.BackinfoBean.class));
        // Only a checked row counts toward the button, which is why the label below reads 去下单(1).
        spinach.setCheck(true);
        cache.insertOrReplaceShopCart(spinach, 10);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopCartTabFragment()).commitNow();
        ListView list = host.findViewById(R.id.lv_shopcar);
        // the cart is read on a worker thread
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            // Idling the main looper runs whatever the worker posted back. The loop gives up after
            // 500 passes of 10 ms, about five seconds, and the assertion below then reports the
            // failure.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The single goods yields three adapter rows, and position 0 is the supplier header
        // clicked below.
        assertEquals(3, list.getAdapter().getCount());
        TextView confirm = host.findViewById(R.id.tv_confirm);
        assertEquals("去下单(1)", confirm.getText().toString());
        list.performItemClick(null, 0, 0); // the supplier's header row opens no goods
        // Peeking leaves any started intent queued. A null intent, meaning nothing was started,
        // also passes.
        Intent opened = shadowOf(host).peekNextStartedActivity();
        assertTrue(opened == null || !GoodsDetailActivity.class.getName().equals(opened.getComponent().getClassName()));

        confirm.performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The quantity was stored as the double 10, so it arrives in the extras as "10.0".
        assertArrayEquals(new String[]{"G1", "A1", "10.0"}, order.getStringArrayExtra("parameters"));
    }
}
