package com.bralerix.plugin.sms;

import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;
import com.obtetix.lib.data.DataManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/**
 * Robolectric uses this in place of {@link App} (Test + the application's name): it starts the
 * stand-in server first, so the URL settings point at this machine before the app's start lines run,
 * and lets each test's app fetch its config anew, with no store call left over from an earlier test
 * (one whose answer went to a reset looper would look pending for ever).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            stub.StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ServerRemoteConfigManager.ourInstance = null;
        DataManager.getInstance().mRequestList.clear();
        super.onCreate();
    }

    /** Waits for the store's keyboard prefetch the app starts ({@link DataManager#fetch()}). */
    public static void awaitStorePrefetch() throws InterruptedException {
        for (int i = 0; i < 200 && DataManager.getInstance().hasCallExecuting(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /** Waits for the config fetch the app starts (the stand-in config turns the apply rule on). */
    public static void awaitConfigFetch() throws InterruptedException {
        for (int i = 0; i < 100 && !ServerRemoteConfigManager.getInstance().isApplyLauncherRule(); i++) {
            Thread.sleep(50);
        }
    }
}
