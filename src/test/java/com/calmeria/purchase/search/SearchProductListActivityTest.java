/*
 * Exercises keyword search as the canteen user. Each test logs in, opens SearchProductListActivity
 * through BackendRule.start, types into the search box and taps search, then reads product names
 * from the laid-out RecyclerView. The cases cover cart quantities and adding to the cart from
 * result rows, and the keyword history: reopening, reusing an entry, the five-newest limit and
 * clearing. They also cover ten-per-page loading and the toasts for an empty or unmatched keyword,
 * plus uncollecting goods from a result row. The looper runs in PAUSED mode, so results that
 * depend on the backend are reached through backend.await rather than checked right after a click.
 */
package com.calmeria.purchase.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.search.model.domain.KeyWord;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 搜索 (SearchProductListActivity) against the backend stand-in, as user canteen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchProductListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * The cart and keyword history written through this cache outlive a single activity, which is
     * why a reopened screen shows them.
     */
    private final LocalCacheUtils cache = LocalCacheUtils.getInstance();
    private SearchProductListActivity activity;

    @Before
    public void logIn() {
        cache.saveLoginInfo(backend.login("canteen"));
        cache.notifyChangeUserId();
    }

    private void open() {
        // Reassigns the field on every call, so the helpers always act on the most recently opened
        // screen.
        activity = backend.start(SearchProductListActivity.class, null);
    }

    /**
     * Measures the whole decor view at a fixed 1080×3000 so the results list attaches its rows; it
     * returns true so it can sit inside an await condition.
     */
    private boolean layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        return true;
    }

    private RecyclerView results() {
        return activity.findViewById(R.id.xrv_product_detial);
    }

    /**
     * Lays the window out again on each call, so the names follow the latest adapter data;
     * children without a product-name view are skipped, which leaves only product rows, in display
     * order.
     */
    private List<String> names() {
        layout();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results().getChildCount(); i++) {
            TextView name = results().getChildAt(i).findViewById(R.id.tv_product_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Does not lay out again and reads the children as they are, so it depends on an earlier
     * names() call; it returns null when no attached row has exactly that name.
     */
    private View row(String name) {
        for (int i = 0; i < results().getChildCount(); i++) {
            TextView view = results().getChildAt(i).findViewById(R.id.tv_product_name);
            if (view != null && view.getText().toString().equals(name)) return results().getChildAt(i);
        }
        return null;
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_serch)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    private void awaitToast(String text) {
        // Compares against the text of the latest toast, so a toast with the same text shown
        // earlier and not replaced also satisfies the wait.
        backend.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aKeywordFindsTheGoodsWithTheirCartQuantityAndIsKeptInTheHistoryUntilCleared() {
        // Puts goods G1 in the cart with quantity 2 before opening, which is why the 菠菜 row must
        // show 2.00 in its quantity field.
        cache.insertOrReplaceShopCart(new ShopCartTable().translate(new Gson().fromJson("{goods_id:'G1'}", GoodsList.BackinfoBean.class)), 2);
        open();
        search("菜");
        backend.await("results", () -> names().size() == 4);

        assertEquals(Arrays.asList("菠菜", "球生菜", "小白菜", "菜籽油"), names());
        assertEquals("2.00", ((TextView) row("菠菜").findViewById(R.id.value_tv)).getText().toString());
        assertEquals("原价:￥3.0元/斤", ((TextView) row("球生菜").findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, row("小白菜").findViewById(R.id.sale_out_image).getVisibility());
        // The cart is checked right after the click without waiting, so the add is expected to
        // write to the local cache at once.
        row("球生菜").findViewById(R.id.add_view_imgbtn).performClick();
        assertTrue(cache.existGoods("G2"));

        // Finishing and reopening the screen must show the history list, with the keyword just
        // searched as the first entry.
        activity.finish();
        open();
        ListView history = activity.findViewById(R.id.lv_keyWords);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("菜", ((KeyWord) history.getAdapter().getItem(0)).getKeyWord());
        // Tapping a history entry runs that keyword's search again and must give the same four
        // results.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        backend.await("results", () -> names().size() == 4);

        activity.finish();
        open();
        activity.findViewById(R.id.tv_clear).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.findAll(KeyWord.class).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_keyWords).getVisibility());
    }

    @Test
    public void theHistoryShowsTheFiveNewestKeywords() {
        // Six keywords are saved, k1 to k6; the history must show only five of them, newest first,
        // so k6 heads the list.
        for (int i = 1; i <= 6; i++) {
            cache.saveKeyWord("k" + i);
        }
        open();
        ListView history = activity.findViewById(R.id.lv_keyWords);
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("k6", ((KeyWord) history.getAdapter().getItem(0)).getKeyWord());
    }

    @Test
    public void theResultsComeTenAPageAndTheNextPageAtTheEndOfTheList() {
        State state = backend.state();
        // Adds ten goods matching the keyword while holding the state lock; the first wait expects
        // exactly ten names as one page, and the second page is expected to add one more row,
        // 豆角10, for eleven in total.
        synchronized (state) {
            for (int i = 1; i <= 10; i++) {
                State.Goods beans = new State.Goods();
                beans.goods_id = "GB" + i;
                beans.attr_id = "AB" + i;
                beans.name = "豆角" + i;
                beans.sort_id = "C12";
                beans.supplier_id = "S1";
                beans.price = 4;
                state.goods.add(beans);
            }
        }
        open();
        search("豆");
        backend.await("first page", () -> names().size() == 10);

        ((com.jcodecraeer.xrecyclerview.XRecyclerView) results()).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        backend.await("second page", () -> names().size() == 11);
        assertEquals("豆角10", names().get(10));
    }

    @Test
    public void anEmptyKeywordOrOneWithNoGoodsIsToldAndASearchedGoodsCanBeUncollected() {
        open();
        // An empty keyword is refused at once with a toast, so no wait is needed; an unmatched
        // keyword depends on a backend reply, so its toast is awaited.
        search("");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        search("海鲜");
        awaitToast("没有搜索到相关\"海鲜\"信息,请重试");

        search("菠菜");
        backend.await("results", () -> names().size() == 1);
        // Tapping the collection icon on this result uncollects it, after which the backend must
        // no longer record user U1001 as collecting A1.
        row("菠菜").findViewById(R.id.iv_collection).performClick();
        awaitToast("取消成功");
        assertFalse(backend.state().collected("U1001", "A1"));
    }
}
