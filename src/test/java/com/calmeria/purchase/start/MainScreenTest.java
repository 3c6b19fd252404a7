/*
 * Checks MainActivity with the canteen user logged in. It covers the four tabs and the fragment
 * each one shows, choosing a tab through the TAB_KEY extra both at start and in a later intent. It
 * also covers the buttons of the BaseTipActivity result page and logging out from the account tab.
 * Before each test the singletons are reset, the user is logged in and the app's
 * storage-permission request is granted through Screens.answerStorage.
 */
package com.calmeria.purchase.start;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.start.frgment.MineTabFragment;
import com.calmeria.purchase.start.frgment.OneKeyTabFragment;
import com.calmeria.purchase.start.frgment.OrderTabFragment;
import com.calmeria.purchase.start.frgment.ShoppingHallTabFragment;
import com.calmeria.purchase.start.service.VersionService;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.AccountSupport;
import com.geekandroid.sdk.jpushlibrary.push.impl.JPushImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's four tabs and "mainactivity_key", the result page, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        AccountSupport.login(backend, "canteen");
        // answerStorage waits for the app to start PermissionRequestActivity and consumes that
        // intent and the system dialog's, so later started-activity checks see only what the tests
        // cause.
        Screens.answerStorage(backend, true);
    }

    private static ActivityController<MainActivity> main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static FragmentTabHost tabs(MainActivity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    /**
     * The extras handed to BaseTipActivity are the title, a main tip made of the title plus a
     * full-width exclamation mark, empty tips, and the right and left button labels.
     */
    private static Intent tip(String title, String right, String left) {
        return new Intent(Screens.app(), BaseTipActivity.class).putExtra("title", title)
                .putExtra("mainTips", title + "！").putExtra("tips", "").putExtra("right", right).putExtra("left", left);
    }

    @Test
    public void fourTabsThatTheTabKeyPicksAtStartAndLater() {
        ActivityController<MainActivity> controller = main(new Intent(Screens.app(), MainActivity.class));
        MainActivity main = controller.get();
        FragmentTabHost host = tabs(main);
        assertEquals(0, host.getCurrentTab());
        // The tab labels double as fragment tags; index i pairs labels[i] with pages[i].
        String[] labels = {"一键下单", "全部食材", "我的订单", "个人中心"};
        Class<?>[] pages = {OneKeyTabFragment.class, ShoppingHallTabFragment.class, OrderTabFragment.class, MineTabFragment.class};
        for (int tab = 0; tab < 4; tab++) {
            host.setCurrentTab(tab);
            // Runs pending main-looper work so the tab switch commits its fragment before the
            // fragment is looked up by tag.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(labels[tab], pages[tab].isInstance(main.getSupportFragmentManager().findFragmentByTag(labels[tab])));
        }
        // newIntent hands the extra to the running activity, so the same host must switch to tab 1
        // without the activity being rebuilt.
        controller.newIntent(new Intent(Screens.app(), MainActivity.class).putExtra(MainActivity.TAB_KEY, 1));
        assertEquals(1, host.getCurrentTab());
        // Setting up MainActivity starts VersionService, and here it is the next started service.
        assertEquals(VersionService.class.getName(), shadowOf(Screens.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theResultPageButtonsLeadToTheirTab() {
        BaseTipActivity paid = Robolectric.buildActivity(BaseTipActivity.class, tip("支付成功", "继续购物", "查看详情")).setup().get();
        // The detail button of the payment page starts MainActivity. That intent is consumed and
        // used to build it, and the activity lands on tab 2 while the cached tab index reads 3.
        Screens.tap(paid, R.id.tv_detail);
        MainActivity main = main(Screens.awaitStarted(backend, MainActivity.class)).get();
        assertTrue(paid.isFinishing());
        assertEquals(2, tabs(main).getCurrentTab());
        assertEquals(3, LocalCacheUtils.getInstance().getTabIndex());

        BaseTipActivity failed = Robolectric.buildActivity(BaseTipActivity.class, tip("充值失败", "继续充值", "返回商城首页")).setup().get();
        ImageView icon = (ImageView) failed.findViewById(R.id.iv_success);
        // On this failed-recharge page the icon is the failure mipmap. Its go-shopping button only
        // finishes the page and starts no activity.
        assertEquals(R.mipmap.failure_success, shadowOf(icon.getBackground()).getCreatedFromResId());
        Screens.tap(failed, R.id.tv_go_shopping);
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void logOutFromTheAccountCentreClearsTheLoginAndReturnsToLogin() {
        // TAB_KEY 3 opens the account tab, which holds the exit view. The alias check shows the
        // login set it before the logout clears it.
        MainActivity main = main(new Intent(Screens.app(), MainActivity.class).putExtra(MainActivity.TAB_KEY, 3)).get();
        assertEquals("alias_U1001", JPushImpl.getInstance().getAlias());
        Screens.tap(main, R.id.tv_exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the logout. The backend's answer starts LoginActivity and shows the
        // success toast, after which the user id, the login info and the alias are all cleared.
        confirm.findViewById(R.id.tv_sure).performClick();
        Screens.awaitStarted(backend, LoginActivity.class);
        Screens.awaitToast(backend, "退出成功");
        assertTrue(main.isFinishing());
        assertEquals("", LocalCacheUtils.getInstance().getUserId());
        assertNull(LocalCacheUtils.getInstance().getLoginInfo());
        assertEquals("", JPushImpl.getInstance().getAlias());
    }
}
