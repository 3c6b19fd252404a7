package com.calmeria.purchase.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calmeria.purchase.BackendRule;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.service.VersionService;
import com.calmeria.purchase.user.AccountSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A10 the update check that MainActivity starts.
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
        return Robolectric.buildService(VersionService.class, started).create().startCommand(0, 1).get();
    }

    /** The update offer among the dialogs shown (the main screen may show its loading dialog after it). */
    private static Dialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_sure_version) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedAndLaterStopsTheCheck() {
        synchronized (backend.state()) {
            backend.state().version.version = "1.10";
        }
        VersionService service = check();
        backend.await("update offered", () -> offer() != null);
        assertEquals("马上下载", ((TextView) offer().findViewById(R.id.tv_sure_version)).getText().toString());
        offer().findViewById(R.id.bt_cancel_version).performClick();
        assertEquals(true, shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theSameVersionOffersNothing() {
        VersionService service = check();
        backend.await("check done", () -> shadowOf(service).isStoppedBySelf());
        assertNull(offer());
    }
}
