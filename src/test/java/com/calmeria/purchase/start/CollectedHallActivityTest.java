/*
 * Tests the collection hall as the canteen user; setup logs in and empties the saved tab category
 * before each test. The first test goes from MainActivity's account tab to CollectedHallActivity
 * and checks the first-level categories and the grouped goods list. It then adds goods to the
 * cart, checks that an item with no valid goods is refused, and toggles collection off and back on
 * through the group dialog, checking backend state each time. The second test removes the user's
 * collect groups from backend state and expects the empty view. The helpers find the hall fragment
 * by tag and the goods list inside the current pager page, and lay out the window before reading
 * any rows.
 */
package com.calmeria.purchase.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

/** 我的收藏 (account centre → CollectedHallActivity) against the backend stand-in, as user canteen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollectedHallActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private CollectedHallActivity activity;

    @Before
    public void logIn() {
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
        // Sets the saved tab category to empty before every test, so a value stored by another
        // test does not carry over.
        LocalCacheUtils.getInstance().setTabCategory("");
    }

    /**
     * Measures and lays out the window at 1080×3000 so the lists attach their rows, and always
     * returns true so it can be chained with && inside an await condition.
     */
    private boolean layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        return true;
    }

    private View hall() {
        return activity.getSupportFragmentManager().findFragmentByTag("我的收藏").getView();
    }

    private RecyclerView goods() {
        ViewPager pager = hall().findViewById(R.id.viewPager);
        // Returns null while the pager has no adapter or the current page's view is not created
        // yet, so await conditions keep polling instead of throwing.
        if (pager.getAdapter() == null) return null;
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.rv_goods);
    }

    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        // The null check in the loop condition turns a null list into an empty result; every child
        // is read through tv_name, so category headers and goods rows are listed alike.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Lays out first, then uses the child's position in names() to pick the row, so a name that is
     * not shown gives no row.
     */
    private TextView button(String goods, int id) {
        layout();
        return goods().getChildAt(names(goods()).indexOf(goods)).findViewById(id);
    }

    private void awaitToast(String text) {
        backend.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCollectionListsTheCollectedGoodsWhoseButtonsPutThemInTheCartAndUncollectThem() {
        MainActivity main = backend.start(MainActivity.class, null);
        // Waits until the main screen has cached the collection groups before switching to the
        // account tab.
        backend.await("purchase lists", () -> !LocalCacheUtils.getInstance().getCollectionGroup().isEmpty());
        main.showTab(3);
        // With the looper paused, idling lets the tab switch commit its fragment before it is
        // looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("个人中心").getView().findViewById(R.id.rl_collection).performClick();
        // Starts the hall from the intent the collection row actually fired, so whatever the
        // account centre put in it is kept.
        activity = backend.start(CollectedHallActivity.class, shadowOf(main).getNextStartedActivity());
        backend.await("collected goods", () -> layout() && names(goods()).size() > 0);
        State state = backend.state();

        assertEquals("我的收藏", ((TextView) hall().findViewById(R.id.tv_bar_title)).getText().toString());
        assertEquals(Arrays.asList("蔬菜", "肉禽蛋"), names(hall().findViewById(R.id.ll_first_navigation)));
        // Headers and goods share one list in display order, each header followed by its goods:
        // 叶菜类 then 菠菜 and 小白菜, then 根茎类 then 土豆.
        assertEquals(Arrays.asList("叶菜类", "菠菜", "小白菜", "根茎类", "土豆"), names(goods()));
        assertEquals("取消收藏", button("菠菜", R.id.tv_add_collected).getText().toString());

        button("菠菜", R.id.tv_add_shopcart).performClick();
        assertTrue(LocalCacheUtils.getInstance().existGoods("G1"));
        assertEquals("已加入购物车", button("菠菜", R.id.tv_add_shopcart).getText().toString());
        button("小白菜", R.id.tv_add_shopcart).performClick();
        // The click on 小白菜 must be refused with this toast, and G3 must not reach the cart.
        assertEquals("此商品已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(LocalCacheUtils.getInstance().existGoods("G3"));

        button("菠菜", R.id.tv_add_collected).performClick();
        awaitToast("取消成功");
        assertFalse(state.collected("U1001", "A1"));
        assertEquals("加入收藏", button("菠菜", R.id.tv_add_collected).getText().toString());

        // Collecting again does not act at once: it opens a dialog listing collection groups, and
        // picking the first entry completes it.
        button("菠菜", R.id.tv_add_collected).performClick();
        // Idling lets the dialog show before ShadowDialog is asked for the latest one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lists = dialog.findViewById(R.id.lv_group_name);
        lists.performItemClick(lists.getAdapter().getView(0, null, lists), 0, 0);
        awaitToast("添加成功");
        assertTrue(state.collected("U1001", "A1"));
        assertEquals("取消收藏", button("菠菜", R.id.tv_add_collected).getText().toString());
    }

    @Test
    public void withNothingCollectedTheEmptyViewShows() {
        State state = backend.state();
        synchronized (state) {
            // Removes every collect group of U1001 under the state lock, so the user has nothing
            // collected when the hall opens.
            state.collect_groups.removeIf(group -> group.user_id.equals("U1001"));
        }
        activity = backend.start(CollectedHallActivity.class, null);
        backend.await("empty view", () -> hall().findViewById(R.id.ll_collect_empty).getVisibility() == View.VISIBLE);
    }
}
