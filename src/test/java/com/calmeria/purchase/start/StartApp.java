package com.calmeria.purchase.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calmeria.purchase.base.AppContext;
import com.tbruyelle.rxpermissions.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (not a test of the suite; run it with {@code mvn -q test -Dtest=StartApp}):
 * Robolectric builds AppContext and the launcher LoadingActivity against the backend at the manifest's
 * RELEASE_CHANNEL (start the backend stand-in first), the user allows storage, the splash passes, and the
 * screen it reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext asked for storage as it started: the user allows it
        Activity asking = Robolectric.buildActivity(PermissionRequestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent reached = null;
        for (long end = System.currentTimeMillis() + 10_000; reached == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            reached = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", reached);
        System.out.println("AppContext + LoadingActivity (backend " + AppContext.getUrl() + ") -> "
                + reached.getComponent().getShortClassName());
    }
}
