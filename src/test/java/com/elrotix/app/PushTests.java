package com.elrotix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.bralerix.plugin.sms.App;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.pushmsg.FixedPushMsgManager;
import com.elrotix.app.pushmsg.PushMsgManager;
import com.obtetix.app.BackgroundExecutor;
import com.obtetix.util.AsyncSharedPreferencesUtils;
import com.orm.SugarRecord;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Test helper: runs the app's push start on a clean state and waits for its background work. */
public final class PushTests {

    /** Every notification posted since the last {@link #restart()}, in order. */
    public static final List<Notification> POSTED = new CopyOnWriteArrayList<>();

    @Implements(NotificationManager.class)
    public static class RecordingNotificationManager extends ShadowNotificationManager {
        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            POSTED.add(notification);
            super.notify(tag, id, notification);
        }
    }

    private PushTests() {
    }

    /**
     * The push library keeps process-wide state (preference caches, the unlock receiver flag) that an
     * earlier test's app left behind: clear it, then run the app's start again and wait for it.
     */
    public static App restart() {
        App app = (App) RuntimeEnvironment.getApplication();
        drain(20);
        BackgroundExecutor.sExecutor = Executors.newSingleThreadExecutor();
        AsyncSharedPreferencesUtils.mCacheMap.clear();
        AsyncSharedPreferencesUtils.sInstance = null;
        ElroTix.sSharedPrefs.mCustomSharedPreferences = null;
        PushMsgManager.mIsReceiverInit = false;
        ElroTix.getSharedPrefs().removeItems(new String[]{FixedPushMsgManager.PREF_DPM_LOADED, "last_msg_id",
                RegistrationTask.GCM_ID, RegistrationTask.RECORD_TIME});
        drain();
        SugarRecord.deleteAll(PushMsgData.class);
        app.getSystemService(NotificationManager.class).cancelAll();
        POSTED.clear();
        app.onCreate();
        drain();
        return app;
    }

    /** Runs the main looper until the background tasks queued so far, and those they queue, are done. */
    public static void drain() {
        drain(30);
    }

    private static void drain(int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (int round = 0; round < 3; round++) {
            CountDownLatch latch = new CountDownLatch(1);
            BackgroundExecutor.execute(latch::countDown);
            try {
                while (!latch.await(10, TimeUnit.MILLISECONDS)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    if (System.currentTimeMillis() > end) {
                        if (seconds == 30) {
                            fail("background work did not finish");
                        }
                        return; // an earlier test's work, blocked on a main looper that was reset
                    }
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
