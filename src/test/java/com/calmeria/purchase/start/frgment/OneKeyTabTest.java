/*
 * Exercises the one-key order tab and the purchase-list manager it opens, with user U1001 logged
 * in and the backend's collect groups serving as the lists. Each test acts on views and then polls
 * either the views or the backend state until the change shows. The helpers find rows by name
 * after a forced layout, find the open dialog that holds a given view, and read or change the
 * backend state under its lock. settle idles the main looper for 20 ms; it runs inside waits,
 * before every row lookup and after each test.
 */
package com.calmeria.purchase.start.frgment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.ConfirmOrderActivity;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.user.AccountSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.State;

/** Main tab 0: the one-key order page and the purchase-list manager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyTabTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by openOneKey; key, manager and openManager read it, so a test must open the page first.
     */
    private MainActivity activity;

    @Before
    public void logIn() {
        AccountSupport.login(backend, "canteen");
    }

    /** ButterKnife takes one click per main-loop turn: let the turn end so the next test's clicks count. */
    @After
    public void settleClicks() {
        settle();
    }

    @Test
    public void orderNowTakesTheQuantitiesOfTheListsWithOneTypedOnTheKeypad() {
        View page = openOneKey();
        EditText spinach = (EditText) row(page, "菠菜").findViewById(R.id.et_count);
        // The seeded spinach row, backend item CI1, starts at 5.0.
        assertEquals("5.0", spinach.getText().toString());

        // Clicking the field brings up the keypad, whose keys are found on the activity.
        spinach.performClick();
        key(R.id.tv_num8);
        key(R.id.tv_add);
        // After a digit key and the add key the field reads 9.0; done then sends it to the
        // backend.
        assertEquals("9.0", spinach.getText().toString());
        key(R.id.tv_done);
        // Waits until the backend item holds 9.0, then for the success toast.
        backend.await("quantity stored", () -> item("CI1").quantity == 9.0);
        awaitToast("修改成功");

        // Ordering passes three parallel comma-joined strings to ConfirmOrderActivity. Position 0
        // of each is spinach, carrying its new quantity 9.0.
        page.findViewById(R.id.tv_go_order).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // the sold-out 小白菜 and the 三黄鸡 without a quantity stay out
        assertArrayEquals(new String[]{"G1,G4,G6", "A1,A4,A6", "9.0,2.0,3.0"}, next.getStringArrayExtra("parameters"));
    }

    @Test
    public void theKeypadTypesIntoTheWholePartBeforeTheDot() {
        View page = openOneKey();
        EditText spinach = (EditText) row(page, "菠菜").findViewById(R.id.et_count);
        spinach.performClick();
        // With the cursor at 0 in 1.5, the digit 2 is inserted before the existing text, giving
        // 21.5.
        spinach.setText("1.5");
        spinach.setSelection(0);
        key(R.id.tv_num2);
        assertEquals("21.5", spinach.getText().toString());
    }

    @Test
    public void withNoListTheEmptyViewCreatesOne() {
        synchronized (backend.state()) {
            // Removing every group of U1001 under the state lock makes the list request come back
            // empty.
            backend.state().collect_groups.removeIf(g -> g.user_id.equals("U1001"));
        }
        View page = openOneKey();
        backend.await("empty view", () -> page.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // With no lists, the empty view shows and the order bar rl_xiadan is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_xiadan).getVisibility());

        // Tapping the empty view opens the name dialog. The new list shows once the backend has
        // created it, and it is then the user's only group.
        page.findViewById(R.id.no_data).performClick();
        fillDialog("干货");
        backend.await("list shown", () -> page.findViewById(R.id.listView).getVisibility() == View.VISIBLE
                && row(page, "干货") != null);
        assertEquals("干货", groupsOf("U1001").get(0).name);
    }

    @Test
    public void listsAreAddedRenamedAndDeleted() {
        View page = openManager();
        // The seeded user has two groups, CT1 and CT2, so adding one makes three.
        page.findViewById(R.id.ll_addgroup).performClick();
        fillDialog("干货");
        backend.await("added", () -> row(page, "干货") != null);
        assertEquals(3, groupsOf("U1001").size());

        row(page, "日常蔬菜").findViewById(R.id.edit_group).performClick();
        // The rename dialog opens holding the current name.
        assertEquals("日常蔬菜", ((TextView) shown(R.id.ed_groupname).findViewById(R.id.ed_groupname)).getText().toString());
        fillDialog("蔬菜");
        backend.await("renamed", () -> "蔬菜".equals(backend.state().group("CT1").name));
        awaitToast("修改成功！");

        // Deleting a group asks for confirmation. CT2 must leave the backend before its row leaves
        // the page.
        row(page, "肉禽").findViewById(R.id.tv_delete_group).performClick();
        shown(R.id.tv_confirm_cancel).findViewById(R.id.tv_confirm_cancel).performClick(); // 删除
        backend.await("deleted", () -> backend.state().group("CT2") == null);
        awaitToast("删除分组成功！");
        backend.await("list without it", () -> row(page, "肉禽") == null);
    }

    @Test
    public void goodsAreTickedAllTickedRemovedAndUncollected() {
        View page = openManager();
        PurchseOrderMangerFragment manager = manager();
        CheckBox all = (CheckBox) page.findViewById(R.id.all_cb_goods);
        assertFalse(all.isChecked()); // 三黄鸡 is not ticked

        // A row's delete uncollects that goods; here CI1 leaves CT1.
        row(page, "菠菜").findViewById(R.id.tv_delete).performClick();
        shown(R.id.tv_confirm_cancel).findViewById(R.id.tv_confirm_cancel).performClick(); // 删除
        backend.await("uncollected", () -> !has("CT1", "CI1"));
        awaitToast("删除成功！");
        backend.await("list without it", () -> row(page, "菠菜") == null);

        row(page, "土豆").findViewById(R.id.cb_order).performClick();
        // Unticking must reach both the backend item CI2 and the manager's own copy of the lists.
        backend.await("unticked", () -> !item("CI2").is_default && !ticked(manager, "土豆"));

        // Select-all ticks every goods, including CI5, which started unticked.
        all.performClick();
        backend.await("all ticked", () -> ticked(manager, "土豆") && ticked(manager, "三黄鸡"));
        assertTrue(item("CI5").is_default);

        row(page, "土豆").findViewById(R.id.cb_order).performClick();
        backend.await("unticked again", () -> !item("CI2").is_default && !ticked(manager, "土豆"));
        // One unticked goods clears the select-all box again.
        assertFalse(all.isChecked());

        page.findViewById(R.id.rl_xiadan).findViewById(R.id.tv_delete).performClick(); // the bar's, not a row's
        shown(R.id.tv_confirm_cancel).findViewById(R.id.tv_confirm_cancel).performClick(); // 删除
        // The bar's delete removes only ticked goods: CI3 leaves CT1 and CI4 leaves CT2, while the
        // unticked CI2 stays.
        backend.await("ticked goods removed", () -> !has("CT1", "CI3") && !has("CT2", "CI4"));
        assertTrue(has("CT1", "CI2"));
        backend.await("list reloaded", () -> row(page, "小白菜") == null && row(page, "土豆") != null);
    }

    @Test
    public void refusedChangesLeaveTheListsAsTheyWere() {
        View page = openManager();
        synchronized (backend.state()) {
            backend.state().group("CT1").items.removeIf(i -> i.id.equals("CI2")); // gone on the server meanwhile
        }
        // The refused click puts the box back at once. The failure toast comes from the backend,
        // and a fresh lookup still finds the row ticked.
        CheckBox potato = (CheckBox) row(page, "土豆").findViewById(R.id.cb_order);
        potato.performClick();
        assertFalse(potato.isChecked());
        awaitToast("收藏不存在");
        assertTrue(((CheckBox) row(page, "土豆").findViewById(R.id.cb_order)).isChecked());

        page.findViewById(R.id.ll_addgroup).performClick();
        // An empty name is rejected by the app and the dialog stays open. The overlong name is
        // rejected too, so the seeded count of two stays.
        Dialog dialog = fillDialog("");
        assertTrue(dialog.isShowing());
        awaitToast("请输入采购单名称");
        fillDialog("一个名字超过了十个字的采购单");
        awaitToast("输入的采购单名字过长");
        assertEquals(2, groupsOf("U1001").size());
    }

    // ---- helpers ----

    /** MainActivity opens on tab 0; returns the one-key page once its lists are shown. */
    private View openOneKey() {
        // Built with no extra, MainActivity opens on tab 0, whose fragment tag is 一键下单.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("一键下单");
        // The page is the tab's first child fragment, so the wait lasts until the child list is
        // non-empty.
        backend.await("one-key page", () -> !tab.getChildFragmentManager().getFragments().isEmpty());
        View page = tab.getChildFragmentManager().getFragments().get(0).getView();
        // Either the empty view or the 日常蔬菜 row ends the wait, so tests with lists and without
        // lists share this helper.
        backend.await("lists loaded", () -> {
            settle();
            return page.findViewById(R.id.no_data).getVisibility() == View.VISIBLE || row(page, "日常蔬菜") != null;
        });
        return page;
    }

    /** 管理采购单 on the one-key page; returns the manager once its lists are shown. */
    private View openManager() {
        View oneKey = openOneKey();
        // The bar's right button brings up the manager as a child fragment of the same tab.
        oneKey.findViewById(R.id.tv_bar_right).performClick();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("一键下单");
        backend.await("manager", () -> {
            settle();
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A manager counts as ready only once its view shows the spinach row.
                if (f instanceof PurchseOrderMangerFragment && f.getView() != null && row(f.getView(), "菠菜") != null) {
                    return true;
                }
            }
            return false;
        });
        // the manager loads its lists more than once (create, visible, resume): let every answer land first
        long end = System.currentTimeMillis() + 1500;
        // Each turn lets a pending answer be handled; the loop ends after 1.5 s, not on a
        // condition.
        while (System.currentTimeMillis() < end) {
            settle();
            SystemClock.sleep(20);
        }
        // Returns the view of the first manager child found by manager(), which is looked up again
        // after the wait.
        return manager().getView();
    }

    private PurchseOrderMangerFragment manager() {
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("一键下单").getChildFragmentManager().getFragments()) {
            if (f instanceof PurchseOrderMangerFragment) {
                return (PurchseOrderMangerFragment) f;
            }
        }
        // A missing manager fails the test here, not through a null later.
        throw new AssertionError("no manager");
    }

    /** Whether the manager's own copy of the lists has this goods ticked. */
    private boolean ticked(PurchseOrderMangerFragment manager, String goods) {
        // manager.list is the fragment's own field, read directly from the same package. The first
        // goods with this name decides the result, and an unknown name fails.
        for (PurchaseOrderListEntity.DataBean group : manager.list) {
            for (PurchaseOrderListEntity.DataBean.CollectsListBean bean : group.getCollectsList()) {
                if (bean.getGoodsName().equals(goods)) {
                    return bean.isDefault();
                }
            }
        }
        throw new AssertionError("no goods " + goods);
    }

    /** The shown row (group or goods) whose name is text, or null. */
    private View row(View page, String text) {
        settle();
        ViewGroup list = (ViewGroup) page.findViewById(R.id.listView);
        // lay the list out now: its rows follow the adapter only after a layout pass
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        // Only the children the list lays out within this 720 by 2400 box are searched.
        list.layout(0, 0, 720, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // A row is matched by the text of cb_order, checkbox or name, whichever it holds; the
            // first matching row is returned.
            for (int id : new int[]{R.id.cb_order, R.id.checkbox, R.id.name}) {
                View v = r.findViewById(id);
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                    return r;
                }
            }
        }
        return null;
    }

    private void key(int id) {
        // Keypad keys are looked up on the activity, not the page, so activity must already be
        // set.
        activity.findViewById(id).performClick();
    }

    /** Types name into the shown name dialog and confirms it. */
    private Dialog fillDialog(String name) {
        // Uses the latest open dialog that has a name field, so the dialog the last click opened
        // is the one filled.
        Dialog dialog = shown(R.id.ed_groupname);
        ((EditText) dialog.findViewById(R.id.ed_groupname)).setText(name);
        // The dialog is returned so a caller can check it stayed open after a refused name.
        dialog.findViewById(R.id.tv_sure).performClick();
        return dialog;
    }

    /** The last shown dialog that is still open and holds a view with this id. */
    private Dialog shown(int id) {
        Dialog dialog = null;
        // Keeps overwriting the result, so the last match in the shown-dialog list is returned, or
        // null if none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                dialog = d;
            }
        }
        return dialog;
    }

    private void awaitToast(String text) {
        // Only the latest toast is compared, so an older toast with this text does not end the
        // wait once a newer one has replaced it.
        backend.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void settle() {
        // idleFor moves the looper clock on by 20 ms and runs what falls due in that time, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private List<State.Group> groupsOf(String userId) {
        // The groups are copied under the state's lock, the same lock the tests take when they
        // change the state. The copy can then be read after the lock is released.
        synchronized (backend.state()) {
            List<State.Group> out = new ArrayList<>();
            for (State.Group g : backend.state().collect_groups) {
                if (g.user_id.equals(userId)) {
                    out.add(g);
                }
            }
            return out;
        }
    }

    private State.Item item(String id) {
        // Returns the live item, not a copy, so the callers' later field reads happen outside the
        // lock.
        synchronized (backend.state()) {
            for (State.Group g : backend.state().collect_groups) {
                for (State.Item i : g.items) {
                    if (i.id.equals(id)) {
                        return i;
                    }
                }
            }
        }
        // An unknown id fails the test instead of returning null.
        throw new AssertionError("no item " + id);
    }

    private boolean has(String groupId, String itemId) {
        synchronized (backend.state()) {
            // Scans the group's items by id under the lock; the group must be present in the
            // state.
            for (State.Item i : backend.state().group(groupId).items) {
                if (i.id.equals(itemId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
