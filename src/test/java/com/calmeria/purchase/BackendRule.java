package com.calmeria.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.PurchaseServer;
import backend.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the purchasing backend stand-in (stubs/backend) in-process on a free port from its seed, points
 * AppContext.url at it, and stops it after the test. Use as {@code @Rule public BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {
    private PurchaseServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = PurchaseServer.start(0);
        try {
            // by name: the rule must not depend on AppContext compiling
            Class.forName("com.calmeria.purchase.base.AppContext").getField("url").set(null, server.getUrl());
        } catch (ClassNotFoundException notInBuildYet) {
            // nothing to point at the server
        }
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts a screen that is destroyed after the test: one left open keeps its EventBus subscriptions into the next. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public PurchaseServer server() {
        return server;
    }

    /** The server's state (lock it with {@code synchronized} to change it while requests may run). */
    public State state() {
        return server.state();
    }

    /** Logs a user in on the server and returns the login answer as the app caches it (LoginEntity JSON). */
    public String login(String userName) {
        return server.login(userName);
    }

    /** Idles the main Looper with short sleeps until the condition holds; fails after 30 s (a loaded machine answers slowly). */
    public void await(BooleanSupplier condition) {
        await("condition", condition);
    }

    public void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out after 30 s waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }
}
