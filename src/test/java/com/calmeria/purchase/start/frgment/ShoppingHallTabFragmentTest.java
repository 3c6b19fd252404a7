/*
 * Drives the 全部食材 tab of MainActivity against BackendRule as the canteen user. Each test logs in,
 * may seed the local cart, then opens the hall through openHall, which waits until the current
 * ViewPager page shows goods. Screen content is read by measuring and laying out the decor view,
 * then collecting tv_name texts from the visible children of the tab strip and of the current
 * page's RecyclerViews. The looper runs in PAUSED mode, so click helpers idle the main looper
 * before the tests read views or the cart.
 */
package com.calmeria.purchase.start.frgment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.search.SearchProductListActivity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 全部食材 of MainActivity against the backend stand-in, as user canteen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShoppingHallTabFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private MainActivity main;
    private ShoppingHallTabFragment hall;
    /**
     * The singleton holds both the login and the cart, and the tests read it directly to check
     * what the stepper stored.
     */
    private final LocalCacheUtils cache = LocalCacheUtils.getInstance();

    @Before
    public void logIn() {
        cache.saveLoginInfo(backend.login("canteen"));
        // The user id is refreshed after saving the login so that cache lookups are made for this
        // user.
        cache.notifyChangeUserId();
        // Resetting the remembered category makes the hall open on its first tab. The first test
        // relies on this memory when it reopens the hall.
        cache.setTabCategory("");
    }

    /** Opens MainActivity on tab 全部食材 and waits for the goods of the page shown. */
    private void openHall() {
        // The extra value 1 selects the hall tab, and the fragment is then looked up by its tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mainactivity_key", 1);
        main = backend.start(MainActivity.class, intent);
        hall = (ShoppingHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("全部食材");
        // The check lays the screen out on every poll, because the RecyclerView only gets child
        // views after a layout pass.
        backend.await("goods", () -> layout() && names(goods()).size() > 0);
    }

    /** Lays the screen out, as a frame would, tall enough for every row. */
    private boolean layout() {
        // With 3000 px every row of a page fits, so the child views match the whole list.
        return layout(3000);
    }

    private boolean layout(int height) {
        View root = main.getWindow().getDecorView();
        // The width is fixed at 1080 px and the height is exact, which decides which rows the
        // RecyclerView binds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        return true;
    }

    private void awaitToast(String text) {
        backend.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private ViewGroup tabs() {
        return hall.getView().findViewById(R.id.ll_first_navigation);
    }

    private ViewPager pager() {
        return hall.getView().findViewById(R.id.viewPager);
    }

    private Fragment page() {
        // instantiateItem is called only to obtain the fragment the adapter already holds for the
        // current position.
        return (Fragment) ((FragmentStatePagerAdapter) pager().getAdapter()).instantiateItem(pager(), pager().getCurrentItem());
    }

    private RecyclerView goods() {
        // Returns null while the adapter or the page view does not exist yet. names treats null as
        // an empty list, so the await keeps polling.
        return pager().getAdapter() == null || page().getView() == null ? null : (RecyclerView) page().getView().findViewById(R.id.rv_goods);
    }

    private RecyclerView nav() {
        return page().getView().findViewById(R.id.rv_second_navigation);
    }

    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Children without a tv_name are skipped. Section headers such as 叶菜类 do carry one, so
            // they appear in the list.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The row of the goods list showing this name. */
    private View row(String name) {
        layout();
        // The position in names is used as the child index, which lines up while every child has a
        // tv_name. An absent name gives -1.
        return goods().getChildAt(names(goods()).indexOf(name));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource a drawable was loaded from, which is how the collected
        // and uncollected icons are told apart.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void click(View row, int id) {
        row.findViewById(id).performClick();
        // Idling runs the updates the click posted before the test reads the cart or the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void putInCart(String goodsJson, double quantity) {
        GoodsList.BackinfoBean goods = new Gson().fromJson(goodsJson, GoodsList.BackinfoBean.class);
        LocalCacheUtils.getInstance().insertOrReplaceShopCart(new ShopCartTable().translate(goods), quantity);
    }

    private double inCart(String goodsId) {
        // The cart is looked up from a row carrying only goods_id, so the id alone identifies the
        // goods.
        return cache.queryGoodsCount(new ShopCartTable().translate(new Gson().fromJson("{goods_id:'" + goodsId + "'}", GoodsList.BackinfoBean.class)));
    }

    @Test
    public void theHallShowsEachCategoryBySectionWithPricesBadgesAndCartQuantities() {
        // Seeds 3 of G2 in a leaf category under C1. The hall shows that quantity on the 球生菜 row.
        putInCart("{goods_id:'G2',goods_sort_id:'C11',goods_sort_id_parent:'C1'}", 3);
        openHall();

        assertEquals(Arrays.asList("蔬菜", "肉禽蛋", "粮油", "限时抢购"), names(tabs()));
        assertEquals(Arrays.asList("叶菜类", "根茎类"), names(nav()));
        assertEquals(Arrays.asList("叶菜类", "菠菜", "球生菜", "小白菜", "根茎类", "土豆", "胡萝卜"), names(goods()));
        View spinach = row("菠菜");
        assertEquals("原价：¥4.0元/斤", text(spinach, R.id.tv_price));
        assertEquals("最低：¥3.4元/斤", text(spinach, R.id.goods_platinum_price));
        assertEquals("规格:500g/把", text(spinach, R.id.tv_format));
        assertEquals(R.mipmap.collectiond, resId(spinach.findViewById(R.id.iv_collection).getBackground()));
        assertEquals(View.GONE, spinach.findViewById(R.id.rl_shadow).getVisibility());
        // Quantities are shown with two decimals, so 3 becomes "3.00".
        assertEquals("3.00", text(row("球生菜"), R.id.value_tv));
        assertEquals(R.mipmap.all_uncollection, resId(row("球生菜").findViewById(R.id.iv_collection).getBackground()));
        View soldOut = row("小白菜");
        // A sold-out goods gets the shadow overlay and a disabled add button.
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.rl_shadow).getVisibility());
        assertFalse(soldOut.findViewById(R.id.add_view_imgbtn).isEnabled());

        // the goods image opens the detail, the title bar's icon the search
        spinach.findViewById(R.id.iv_goods_img).performClick();
        // getNextStartedActivity consumes the intent, so the next call sees only the search
        // screen.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1", detail.getStringExtra("goodsId"));
        hall.getView().findViewById(R.id.tv_bar_right).performClick();
        assertEquals(SearchProductListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the second-level category scrolls the list to its section
        layout(600);
        nav().getChildAt(1).performClick();
        // A second layout applies the scroll, after which the first child is the 根茎类 section
        // header.
        layout(600);
        assertEquals("根茎类", names(goods()).get(0));

        // the category chosen is the one shown when the hall opens again
        tabs().getChildAt(1).performClick();
        backend.await("meat", () -> layout() && names(goods()).contains("猪五花肉"));
        // Finishing and reopening shows that the chosen tab, index 1, is restored rather than the
        // first.
        main.finish();
        openHall();
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void theStepperPutsGoodsInTheLocalCartChangesAndRemovesThemAndTheTabCountFollows() {
        openHall();
        View vegetables = tabs().getChildAt(0);

        click(row("菠菜"), R.id.add_view_imgbtn);
        assertEquals(1.0, inCart("G1"), 0);
        // The tab badge counts goods rows in the cart, not units. Two 菠菜 plus one 胡萝卜 gives 2, and
        // after 菠菜 is removed it gives 1.
        assertEquals("1", text(vegetables, R.id.tv_num));
        click(row("菠菜"), R.id.add_view_imgbtn);
        click(row("胡萝卜"), R.id.add_view_imgbtn);
        // Each add raises the quantity by one, so two clicks give 2.0.
        assertEquals(2.0, inCart("G1"), 0);
        assertEquals("2", text(vegetables, R.id.tv_num));

        // a typed quantity
        click(row("菠菜"), R.id.value_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_new_phone)).setText("0.5");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(0.5, inCart("G1"), 0);
        assertEquals("0.50", text(row("菠菜"), R.id.value_tv));

        // below one the goods leave the cart
        click(row("菠菜"), R.id.reduce_view_imgbtn);
        // Reducing from 0.5 removes the row entirely rather than storing a zero or negative
        // quantity.
        assertFalse(cache.existGoods("G1"));
        assertEquals("1", text(vegetables, R.id.tv_num));
    }

    @Test
    public void theFlashSalePageCountsFlashCartRowsOnlyAndStopsAtTheLimit() {
        // The 3 of G2 seeded here is a normal cart row. The flash page below shows 0.00 for that
        // goods, so flash quantities are kept apart.
        putInCart("{goods_id:'G2',goods_sort_id:'C11',goods_sort_id_parent:'C1'}", 3);
        openHall();
        tabs().getChildAt(3).performClick();
        backend.await("flash sale", () -> layout() && names(goods()).contains("鸡蛋"));

        assertEquals(Arrays.asList("今日抢购", "球生菜", "鸡蛋"), names(goods()));
        assertEquals("0.00", text(row("球生菜"), R.id.value_tv));
        // Flash rows hide the original price and show only the sale price.
        assertEquals(View.GONE, row("鸡蛋").findViewById(R.id.tv_price).getVisibility());
        assertEquals("¥4.2元/箱", text(row("鸡蛋"), R.id.goods_platinum_price));

        click(row("鸡蛋"), R.id.add_view_imgbtn);
        click(row("鸡蛋"), R.id.add_view_imgbtn);
        click(row("鸡蛋"), R.id.add_view_imgbtn);
        // The third add is refused with this toast, and the quantity stays at 2.
        assertEquals("商品已达到最大限时抢购数量", ShadowToast.getTextOfLatestToast());
        assertEquals(2.0, inCart("G8"), 0);
        // The flash cart row records which sale, F2, it belongs to.
        assertEquals("F2", cache.queryFlashAllShopCart().get(0).getTFlashSaleID());
        // The flash tab's badge is 1, so the seeded normal G2 row is not counted.
        assertEquals("1", text(tabs().getChildAt(3), R.id.tv_num));
    }

    @Test
    public void aGoodsIsCollectedIntoANewPurchaseListAndUncollected() {
        // The backend state is captured to check collections on the server side, not just the
        // icon.
        State state = backend.state();
        openHall();
        click(row("球生菜"), R.id.iv_collection);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.tv_add_group).performClick();
        // Adding a purchase list with an empty name is refused with this toast.
        assertEquals("请输入采购单名称", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.ed_groupname)).setText("夜宵");
        dialog.findViewById(R.id.tv_add_group).performClick();
        ListView lists = dialog.findViewById(R.id.lv_group_name);
        // The new list appears only after the backend answers, so the names are polled.
        backend.await("new list", () -> groups(lists).contains("夜宵"));
        int position = groups(lists).indexOf("夜宵");
        // performItemClick is given a row view built from the adapter, because the dialog's list
        // may not have laid out its children.
        lists.performItemClick(lists.getAdapter().getView(position, null, lists), position, position);
        awaitToast("添加成功");
        assertTrue(state.collected("U1001", "A2"));
        assertEquals(R.mipmap.collectiond, resId(row("球生菜").findViewById(R.id.iv_collection).getBackground()));

        // Clicking a collected goods uncollects it directly, without opening the list dialog.
        click(row("球生菜"), R.id.iv_collection);
        awaitToast("取消成功");
        assertFalse(state.collected("U1001", "A2"));
        assertEquals(R.mipmap.all_uncollection, resId(row("球生菜").findViewById(R.id.iv_collection).getBackground()));
    }

    private static List<String> groups(ListView lists) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lists.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so the names do not depend on
            // which rows are on screen.
            names.add(((TextView) lists.getAdapter().getView(i, null, lists).findViewById(R.id.tv_group_name)).getText().toString());
        }
        return names;
    }
}
