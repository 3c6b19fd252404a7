/*
 * Builds ShopListActivity from cart rows passed as the "shopCarProducts" extra and a low total
 * passed as "svipTotal", then checks the grouped list, the price range and the jump to a goods
 * detail. Cart rows are made by turning GoodsList JSON into ShopCartTable rows and setting their
 * quantity.
 */
package com.calmeria.purchase.foodpurchasing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** 购物清单: the cart goods handed over in the extras, by supplier, with the page total. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    /**
     * The quantity is set after translate, which builds the row from the goods fields only.
     */
    private static ShopCartTable row(String json, double count) {
        ShopCartTable row = new ShopCartTable().translate(new Gson().fromJson(json, GoodsList.BackinfoBean.class));
        row.setGoods_num(count);
        return row;
    }

    @Test
    public void theCartIsListedBySupplierWithTheTotalRange() {
        ArrayList<ShopCartTable> cart = new ArrayList<>();
        cart.add(row("{goods_id:'G1',goods_name:'菠菜',goods_price:4.0,goods_svip:3.4,supplier_id:'S1',supplier_name:'鲜丰蔬菜行'}", 2));
        // weighed: 2-3 斤 a piece
        cart.add(row("{goods_id:'G6',goods_name:'猪五花肉',goods_price:16.0,goods_svip:14.5,is_weighing:1,min_weight:2,max_weight:3,"
                + "supplier_id:'S2',supplier_name:'好运肉禽批发'}", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
        intent.putExtra("shopCarProducts", cart);
        intent.putExtra("svipTotal", "35.8");
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.lv_shopcar);
        // header, goods, subtotal for each supplier
        assertEquals(6, list.getAdapter().getCount());
        // The low end is the extra as given, which equals 3.4×2 + 14.5×2 = 35.8. The high end is
        // 4.0×2 + 16.0×3 = 56.0, since the weighed pork counts at its max_weight of 3.
        assertEquals("¥35.8-56.0", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        // Position 4 is the pork row: 0 header S1, 1 菠菜, 2 subtotal, 3 header S2, 4 猪五花肉.
        list.performItemClick(null, 4, 4);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G6", detail.getStringExtra("goodsId"));
    }
}
