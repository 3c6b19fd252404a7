/*
 * Exercises the local cart kept by the LocalCacheUtils singleton, running under Robolectric with
 * LitePalApplication so the cart table lives in a test database. Each test builds cart rows from
 * backend goods JSON with row(), writes them through insertOrReplaceShopCart and reads them back
 * through the query methods. Together the tests cover replace-not-add quantities, deletion at
 * zero, per-category counts, supplier ordering, the flash-sale split, tick state and weighed
 * prices. setUp has to initialise the singleton before any cart call.
 */
package com.calmeria.purchase.uitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The local cart (LitePal table in SQLite) that the hall, search, detail and cart screens share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class LocalCacheUtilsCartTest {

    private LocalCacheUtils cache;

    @Before
    public void setUp() {
        // The instance is shared across tests, so init rebinds it to the application Robolectric
        // creates for each test.
        cache = LocalCacheUtils.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
    }

    /** A cart row made as the hall makes it: from a goods row of the backend. */
    private static ShopCartTable row(String json) {
        // Gson's fromJson accepts the single-quoted, unquoted-key JSON used below, and fields left
        // out of the JSON stay at their defaults. translate then turns the goods row into a cart
        // row.
        return new ShopCartTable().translate(new Gson().fromJson(json, GoodsList.BackinfoBean.class));
    }

    @Test
    public void addingAgainReplacesTheQuantityAndZeroRemovesTheGoods() {
        // Inserting quantity 2 gives one cart row, so queryTotalCount counts distinct goods rather
        // than summing quantities.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1'}"), 2);
        assertEquals(1, cache.queryTotalCount());
        // A newly built row with the same goods_id finds the stored quantity, so the lookup goes
        // by the row's data and not by object identity.
        assertEquals(2.0, cache.queryGoodsCount(row("{goods_id:'g1'}")), 0);

        // Re-inserting g1 with 5 leaves one row holding 5, not 2 + 5 = 7: the quantity is
        // replaced.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1'}"), 5);
        assertEquals(1, cache.queryTotalCount());
        assertEquals(5.0, cache.queryGoodsCount(row("{goods_id:'g1'}")), 0);

        // A quantity of 0 deletes the row, so the total drops to 0 and existGoods no longer finds
        // g1.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1'}"), 0);
        assertEquals(0, cache.queryTotalCount());
        assertFalse(cache.existGoods("g1"));
    }

    @Test
    public void categoriesCountRowsOrSumQuantitiesAndTheListIsBySupplier() {
        // g1 and g2 share second category s1 under parent p1 with quantities 2 and 3, while g3
        // sits in s2/p2 and alone carries a flash-sale id. Suppliers are inserted in the order b,
        // a, c.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1',goods_sort_id:'s1',goods_sort_id_parent:'p1',supplier_id:'b'}"), 2);
        cache.insertOrReplaceShopCart(row("{goods_id:'g2',goods_sort_id:'s1',goods_sort_id_parent:'p1',supplier_id:'a'}"), 3);
        cache.insertOrReplaceShopCart(row("{goods_id:'g3',goods_sort_id:'s2',goods_sort_id_parent:'p2',supplier_id:'c',TFlashSaleID:'f1'}"), 1);

        // The first-level count is a row count: p1 holds g1 and g2, giving 2 rather than 2 + 3.
        assertEquals(2, cache.queryFirstCategoryCount("p1"));
        // The second-level count sums quantities: s1 gives 2 + 3 = 5.
        assertEquals(5, cache.querySecondCategoryCount("s1"));
        List<ShopCartTable> all = cache.queryAllShopCart();
        // queryAllShopCart returns rows sorted by supplier_id, so a comes first and c third even
        // though b was inserted first.
        assertEquals("a", all.get(0).getSupplier_id());
        assertEquals("c", all.get(2).getSupplier_id());
        // Only g3 has TFlashSaleID, so the flash list holds 1 row and the other list holds the
        // remaining 2.
        assertEquals(1, cache.queryFlashAllShopCart().size());
        assertEquals(2, cache.queryOtherAllShopCart().size());
    }

    @Test
    public void aTickedGoodsStaysTickedWhenItsQuantityChanges() {
        // g1 is ticked and the tick is saved with updateCheckShopCartTable. g2 is then added
        // unticked, so the checked query has a row it must leave out.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1'}"), 1);
        ShopCartTable ticked = cache.queryAllShopCart().get(0);
        ticked.setCheck(true);
        cache.updateCheckShopCartTable(ticked);
        cache.insertOrReplaceShopCart(row("{goods_id:'g2'}"), 1);

        // Replacing g1's quantity with 4 has to keep the saved check flag. Otherwise the checked
        // list below would be empty.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1'}"), 4);

        List<ShopCartTable> checked = cache.queryAllShopCartChecked();
        assertEquals(1, checked.size());
        assertEquals("g1", checked.get(0).getGoods_id());
        assertEquals(4.0, checked.get(0).getGoods_num(), 0);
        assertTrue(checked.get(0).isCheck());
    }

    @Test
    public void aWeighedGoodsCostsFromTheSvipPriceAtMinimumToTheFullPriceAtMaximumWeight() {
        // Worked numbers for quantity 2: goods_svip 2.5 × min_weight 10 × 2 = 50, and goods_price
        // 3 × max_weight 20 × 2 = 120.
        cache.insertOrReplaceShopCart(row("{goods_id:'g1',goods_price:3,goods_svip:2.5,is_weighing:1,min_weight:10,max_weight:20}"), 2);
        ShopCartTable stored = cache.queryAllShopCart().get(0);
        // The 1e-9 delta absorbs double rounding in the stored products.
        assertEquals(50.0, stored.getSvipMinTotalPrice(), 1e-9);
        assertEquals(120.0, stored.getMaxTotalPrice(), 1e-9);
    }
}
