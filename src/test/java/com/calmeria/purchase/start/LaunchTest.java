/*
 * Covers app launch. Each test resets Screens, sets up the storage answer through it, then builds
 * LoadingActivity and follows where it leads. On first start the four-page guide ends at login,
 * and later starts go straight to login; a cached user lands on the main screen. Denying storage
 * finishes the launcher and starts nothing, and destroying the splash early starts nothing after
 * its delay. The splash starts VersionService with the patch-check flag, and that service's run
 * hands one patch file to AppContext's patch manager. The account centre's help item opens the
 * guide, and leaving it starts no other page.
 */
package com.calmeria.purchase.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.start.service.VersionService;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.AccountSupport;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start from the launcher (AppContext, LoadingActivity) with its patch check, and the feature guide.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Screens.reset runs before each test, ahead of any storage answer being set.
        Screens.reset();
    }

    /** AppContext asks for storage at start and the user answers; then the launcher screen opens. */
    private LoadingActivity launch(boolean allow) {
        // The storage answer is set before the activity is built, because the request is made
        // while the app starts.
        Screens.answerStorage(backend, allow);
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Taps each of the four guide pages, the way a user moves through the guide. */
    private static void tapThrough(GuideActivity guide) {
        // Takes the banner's first child as its ViewPager.
        ViewPager pages = (ViewPager) ((Banner) guide.findViewById(R.id.banner)).getChildAt(0);
        for (int page = 0; page < 4; page++) {
            // Half a second of looper time lets the banner settle on the page before its index is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(page, pages.getCurrentItem());
            View shown = null;
            for (int i = 0; i < pages.getChildCount(); i++) {
                // The visible page is the child whose left edge equals page times the pager width:
                // with width w, page 2 starts at 2w.
                if (pages.getChildAt(i).getLeft() == page * pages.getWidth()) {
                    shown = pages.getChildAt(i);
                }
            }
            if (shown == null) {
                fail("page " + page + " is not shown");
            }
            shown.performClick();
        }
        // After the fourth tap the guide must be finishing.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firstStartShowsTheGuideWhichEndsAtLoginAndLaterStartsGoToLogin() {
        LoadingActivity loading = launch(true);
        GuideActivity guide = Screens.open(backend, GuideActivity.class);
        assertTrue(loading.isFinishing());
        tapThrough(guide);
        Screens.awaitStarted(backend, LoginActivity.class);

        // A second launch, after the guide has been seen, must go straight to login.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Screens.awaitStarted(backend, LoginActivity.class);
    }

    @Test
    public void aCachedUserStartsAtTheMainScreen() {
        LocalCacheUtils.getInstance().setNeedShowGuide(false);
        AccountSupport.login(backend, "canteen");
        launch(true);
        Screens.awaitStarted(backend, MainActivity.class);
    }

    @Test
    public void deniedStorageClosesTheApp() {
        LoadingActivity loading = launch(false);
        // A second denial is also given; afterwards the launcher must be finishing and no activity
        // may have been started.
        Screens.answerStorage(backend, false);
        assertTrue(loading.isFinishing());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNoPage() throws Exception {
        Screens.answerStorage(backend, true);
        // Runs the whole lifecycle through destroy at once, then idles the looper every 100 ms for
        // about three seconds of real time, so any delayed start would have been posted and run.
        Robolectric.buildActivity(LoadingActivity.class).setup().pause().stop().destroy();
        for (int waited = 0; waited < 3000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void theSplashFetchesThePatchAndHandsItToThePatchManager() {
        launch(true);
        Intent started = shadowOf(Screens.app()).getNextStartedService();
        assertTrue(started.getBooleanExtra(VersionService.CHECK_PATCH_KEY, false));
        VersionService service = Robolectric.buildService(VersionService.class, started).create().startCommand(0, 1).get();
        // Polls until the service stops itself, which marks the end of its patch handling.
        backend.await("patch handed on", () -> shadowOf(service).isStoppedBySelf());
        List<String> patches = AppContext.mPatchManager.getPatchPaths();
        assertEquals(1, patches.size());
        // Exactly one patch path must be recorded, and it must end in the expected patch file
        // name.
        assertTrue(patches.get(0).endsWith("/1.7.1_1.apatch"));
        Screens.awaitStarted(backend, GuideActivity.class);
    }

    @Test
    public void helpInTheAccountCentreShowsTheGuideAndReturns() {
        LocalCacheUtils.getInstance().setNeedShowGuide(false);
        AccountSupport.login(backend, "canteen");
        Screens.answerStorage(backend, true);
        Bundle mine = new Bundle();
        // Opens the main screen directly on tab 3, the account centre.
        mine.putInt(MainActivity.TAB_KEY, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(Screens.app(), MainActivity.class).putExtras(mine)).setup().get();
        Screens.tap(main, R.id.rl_help);
        tapThrough(Screens.open(backend, GuideActivity.class));
        // After the guide finishes, no further activity is started, so the user is back on the
        // main screen.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }
}
