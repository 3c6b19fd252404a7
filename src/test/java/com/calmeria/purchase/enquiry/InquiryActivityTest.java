/*
 * Robolectric tests drive the price-watch screens against the in-process backend. The user logs in
 * before each test; the tests click rows and buttons, then wait through backend.await on the
 * rendered list, the latest toast or the server state. The row helpers lay each RecyclerView out
 * at a fixed 1080×1920 and scan its children, so only rows that fit that size are seen. watched
 * reads the server's follow records under the state lock.
 */
package com.calmeria.purchase.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** Price watch (询价): the watched goods with their price history, follow and unfollow, recommendations and search. */
@RunWith(RobolectricTestRunner.class)
public class InquiryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before each test, so every screen requests as the logged-in user.
     */
    @Before
    public void logIn() {
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
    }

    @Test
    public void watchedGoodsOpenTheirPriceHistoryAndCanBeUnfollowed() {
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<InquiryActivity> controller = Robolectric.buildActivity(InquiryActivity.class).setup();
        InquiryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rc_inquiry);
        // Waits for both rows, because the list fills asynchronously from the backend.
        backend.await("the watched goods", () -> row(list, "猪五花肉") != null && row(list, "胡萝卜") != null);

        // The price history opens inside the list, which is why its views are looked up among the
        // list rows.
        row(list, "猪五花肉").findViewById(R.id.ll_arrow).performClick();
        backend.await("the price history", () -> find(list, R.id.tv_cancel_attention) != null);
        assertEquals("15.58", ((TextView) find(list, R.id.tv_avg_price)).getText().toString());
        TextView follow = (TextView) find(list, R.id.tv_cancel_attention);
        assertEquals("取消关注", follow.getText().toString());

        follow.performClick();
        backend.await("the unfollow", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unfollow is checked on the server's own records, not only by the toast.
        assertFalse(watched("A6"));

        // the last watched goods goes elsewhere: back on this screen the list is empty
        synchronized (backend.state()) {
            // Cleared under the lock because server threads may read the list at the same time.
            backend.state().observes.clear();
        }
        // Expects the screen to fetch its list again on resume, and to find it empty.
        controller.pause().resume();
        backend.await("the empty list", () -> activity.findViewById(R.id.ll_inquiry_empty).getVisibility() == View.VISIBLE);
        assertNull(row(list, "胡萝卜"));
        // The next screen is only checked through the started intent; it is not launched.
        activity.findViewById(R.id.ll_inquiry_empty).performClick();
        assertEquals(InquirySearchRecommendActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedGoodsAreFollowedAndAKeywordOpensTheSearch() {
        // Built outside backend.start, so the rule does not destroy it after the test.
        InquirySearchRecommendActivity recommend = Robolectric.setupActivity(InquirySearchRecommendActivity.class);
        RecyclerView recommended = recommend.findViewById(R.id.rv_recommend);
        backend.await("the recommended goods", () -> row(recommended, "菠菜") != null);

        TextView concern = row(recommended, "菠菜").findViewById(R.id.tv_concern);
        assertEquals("添加关注", concern.getText().toString());
        concern.performClick();
        backend.await("the follow", () -> "关注商品成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(watched("A1"));
        // The row is looked up again because the button's text must change after the follow.
        assertEquals("取消关注", ((TextView) row(recommended, "菠菜").findViewById(R.id.tv_concern)).getText().toString());

        ((EditText) recommend.findViewById(R.id.et_serch)).setText("五花");
        recommend.findViewById(R.id.tv_onekey_search).performClick();
        // The search opens in a new screen that gets the keyword as an extra, and the recommend
        // screen finishes itself.
        Intent search = shadowOf(recommend).getNextStartedActivity();
        assertEquals("五花", search.getStringExtra("keyword"));
        assertTrue(recommend.isFinishing());

        // Started with the captured intent so the results screen receives the keyword.
        InquirySearchActivity results = Robolectric.buildActivity(InquirySearchActivity.class, search).setup().get();
        RecyclerView found = results.findViewById(R.id.rc_inquiry);
        backend.await("the search results", () -> find(found, R.id.tv_concern) != null);
        // Results are counted by their follow buttons: the keyword matches two rows.
        assertEquals(2, count(found, R.id.tv_concern));
        assertNotNull(row(found, "猪五花肉"));

        ((EditText) results.findViewById(R.id.et_serch)).setText("榴莲");
        results.findViewById(R.id.tv_search).performClick();
        // A keyword with no matches must show the toast and clear the earlier rows.
        backend.await("no results", () -> "暂未搜索到相关商品,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(found, R.id.tv_concern));
    }

    /**
     * Checks the follow records of user U1001; the lock is needed because server threads write
     * them.
     */
    private boolean watched(String attrId) {
        synchronized (backend.state()) {
            for (State.Observe o : backend.state().observes) {
                if (o.user_id.equals("U1001") && o.attr_id.equals(attrId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The shown row whose goods name is name, or null. */
    private static View row(RecyclerView list, String name) {
        // A fresh layout pass on each call turns adapter items added since the last pass into
        // child views.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView goodsName = list.getChildAt(i).findViewById(R.id.tv_enquiry_goods_name);
            if (goodsName != null && name.equals(goodsName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the first view with that id in any shown row, or null.
     */
    private static View find(RecyclerView list, int id) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Counts the shown rows that contain a view with that id.
     */
    private static int count(RecyclerView list, int id) {
        layout(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(id) != null ? 1 : 0;
        }
        return n;
    }

    /**
     * The exact fixed size gives the list real bounds to lay out rows in, without depending on the
     * window.
     */
    private static void layout(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
