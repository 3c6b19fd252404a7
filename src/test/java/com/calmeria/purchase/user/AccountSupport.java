package com.calmeria.purchase.user;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.view.IMyAccountView;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Signs a seed user in as the login screen leaves it cached, and caches the user info as the account tab does. */
public final class AccountSupport {
    private AccountSupport() {
    }

    public static void login(BackendRule backend, String userName) {
        LocalCacheUtils.getInstance().clearUserInfo();
        LocalCacheUtils.getInstance().saveLoginInfo(backend.login(userName));
        LocalCacheUtils.getInstance().notifyChangeUserId();
    }

    public static void loginWithUserInfo(BackendRule backend, String userName) {
        login(backend, userName);
        LocalCacheUtils.getInstance().updateUserInfo(new IMyAccountView() {
            @Override
            public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfo) {
            }

            @Override
            public void onQueryUserInfoFail(String error) {
            }
        });
        backend.await("the cached user info", () -> LocalCacheUtils.getInstance().getUserInfo() != null);
    }

    /** Opens the title drop-down (CustomPopWindow) of a screen and picks an entry. */
    public static void pickFromTitle(Activity activity, int position) {
        activity.findViewById(R.id.tv_bar_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_pop);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out as a tall screen would, so every row is bound. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    /** The rows of an XRecyclerView's own adapter (without its header and footer). */
    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls to the last row and lets go, as a user asking for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Waits for a 15-row first page, scrolls to its end and waits for the second page to bring the rows to total. */
    public static void loadTwoPages(BackendRule backend, RecyclerView list, int total) {
        backend.await("the first page", () -> rows(list) == 15);
        scrollToEnd(list);
        backend.await("the second page", () -> rows(list) == total);
    }

    /** The fragment a hide/show host (statistics, account flow) shows now. */
    public static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no fragment shown");
    }
}
