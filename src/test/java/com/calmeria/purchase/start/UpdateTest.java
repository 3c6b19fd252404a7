/*
 * Follows the version check that MainActivity starts as a service. check() builds the main screen,
 * takes the VersionService intent it started and runs the service by hand. The update dialog is
 * found among the shown dialogs by its version button, whose label changes from download to
 * install once the package is stored. The install intent and the file's bytes are compared with
 * what the backend serves. When the backend reports the current version, the service stops itself
 * and no dialog appears.
 */
package com.calmeria.purchase.start;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.service.VersionService;
import com.calmeria.purchase.user.AccountSupport;
import com.commonslibrary.commons.config.SystemConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check that MainActivity starts, to the downloaded package's install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        AccountSupport.login(backend, "canteen");
    }

    /** Opens the main screen and runs the update service it starts. */
    private VersionService check() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(VersionService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so create and startCommand
        // (flags 0, start id 1) are called here.
        return Robolectric.buildService(VersionService.class, started).create().startCommand(0, 1).get();
    }

    /** The update offer among the dialogs shown (the main screen may show its loading dialog after it). */
    private static Dialog offer() {
        // Walks every dialog shown so far and returns the first one still showing that holds the
        // version button, or null when none is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_sure_version) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpensTheInstaller() throws Exception {
        // The backend state is changed under its lock, the same lock the helpers take to read it.
        // The version is set to 1.10.
        synchronized (backend.state()) {
            backend.state().version.version = "1.10";
        }
        // The check runs with the device reporting a connected Wi-Fi network.
        shadowOf((ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        check();
        backend.await("update offered", () -> offer() != null);
        assertEquals("马上下载", ((TextView) offer().findViewById(R.id.tv_sure_version)).getText().toString());
        offer().findViewById(R.id.tv_sure_version).performClick();
        // After the download click, the wait polls until an offer dialog is showing again; its
        // button must then read install.
        backend.await("download finished", () -> offer() != null);
        assertEquals("立即安装", ((TextView) offer().findViewById(R.id.tv_sure_version)).getText().toString());
        offer().findViewById(R.id.tv_sure_version).performClick();

        Intent install = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // For version 1.10 the package is saved as maicaime110.apk in the system file dir, and its
        // bytes must equal the backend's file.
        assertEquals("maicaime110.apk", install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(backend.state().dir.resolve(backend.state().version.file)),
                Files.readAllBytes(Paths.get(SystemConfig.getSystemFileDir(), "maicaime110.apk")));
    }

    @Test
    public void theSameVersionOffersNothing() {
        VersionService service = check();
        // The service stopping itself marks the end of the check; only then does the absence of an
        // offer show that none was made.
        backend.await("check done", () -> shadowOf(service).isStoppedBySelf());
        assertNull(offer());
    }
}
