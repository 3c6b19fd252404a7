package com.calmeria.purchase.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.commonslibrary.commons.utils.SharePreferenceUtil;
import com.geekandroid.sdk.jpushlibrary.push.impl.JPushImpl;
import com.tbruyelle.rxpermissions.PermissionRequestActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the start tests share: screens the app opened, typing and tapping, the storage permission.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Forgets what an earlier test of the same JVM left in the app's singletons: the preferences
     * bound to that test's application, the cached user and the push alias.
     */
    static void reset() throws Exception {
        Field preferences = SharePreferenceUtil.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        LocalCacheUtils.getInstance().init(app());
        LocalCacheUtils.getInstance().clearUserInfo();
        JPushImpl.getInstance().setAlias(null, null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until the screen the app started last is cls, and returns (consumes) that intent. */
    static Intent awaitStarted(BackendRule backend, Class<?> cls) {
        backend.await(cls.getSimpleName() + " started", () -> {
            Intent last = shadowOf(app()).peekNextStartedActivity();
            return last != null && last.getComponent() != null && cls.getName().equals(last.getComponent().getClassName());
        });
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the screen the app started as cls, as the system would. */
    static <T extends Activity> T open(BackendRule backend, Class<T> cls) {
        return Robolectric.buildActivity(cls, awaitStarted(backend, cls)).setup().get();
    }

    /** Answers the app's next storage-permission request as the user would. */
    static void answerStorage(BackendRule backend, boolean allow) {
        Activity asking = open(backend, PermissionRequestActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // the system's own permission dialog
        shadowOf(app()).getNextStartedActivity();
        if (allow) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Waits for a toast with this text. */
    static void awaitToast(BackendRule backend, String text) {
        backend.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
