package com.bralerix.plugin.sms;

import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;

import java.io.IOException;

/**
 * Robolectric uses this in place of {@link App} (Test + the application's name): it starts the
 * stand-in server first, so the URL settings point at this machine before the app's start lines run,
 * and lets each test's app fetch its config anew.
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
        super.onCreate();
    }

    /** Waits for the config fetch the app starts (the stand-in config turns the apply rule on). */
    public static void awaitConfigFetch() throws InterruptedException {
        for (int i = 0; i < 100 && !ServerRemoteConfigManager.getInstance().isApplyLauncherRule(); i++) {
            Thread.sleep(50);
        }
    }
}
