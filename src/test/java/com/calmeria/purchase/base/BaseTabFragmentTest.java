/*
 * Logs a user in on the test backend and starts the main screen. It selects tab 2 and waits until
 * the orders list shows rows. It then switches to tab 3, lets the main looper run, and returns to
 * tab 2, where the same list must show rows again.
 */
package com.calmeria.purchase.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main tabs keep their view when the tab host shows them again (the orders tab builds its pages lazily). */
@RunWith(RobolectricTestRunner.class)
public class BaseTabFragmentTest {

    /**
     * Starts the backend for each test and points the app at it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Searches the whole decor view, so the orders list is found on whichever tab holds it; true
     * only once an adapter with at least one item is attached.
     */
    private static boolean ordersShown(View root) {
        RecyclerView list = root.findViewById(R.id.id_recyclerview);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    @Test
    public void theOrdersTabShowsItsOrdersAgainAfterAnotherTab() {
        // The login is cached before the activity is built, so the screens request data as this
        // user.
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login("canteen"));
        LocalCacheUtils.getInstance().notifyChangeUserId();
        // Built directly rather than through backend.start, so the rule does not destroy this
        // activity after the test.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);

        tabs.setCurrentTab(2);
        backend.await("orders shown", () -> ordersShown(main.getWindow().getDecorView()));
        tabs.setCurrentTab(3);
        // Runs the work queued by the switch before going back, so tab 3 really replaces tab 2.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTab(2);
        backend.await("orders shown again", () -> ordersShown(main.getWindow().getDecorView()));
    }
}
