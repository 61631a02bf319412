package com.obtetix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralerix.plugin.sms.ad.AdManagerTest;
import com.obtetix.lib.R;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.kika.model.FlipFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static FlipFont font() {
        FlipFont font = new FlipFont();
        font.key = "font-script";
        font.name = "Script Hand";
        font.icon = "http://127.0.0.1:1/img/font-script.png";
        font.pkgName = "com.stub.font.script";
        return font;
    }

    private FontDetailActivity open() {
        return Robolectric.buildActivity(FontDetailActivity.class,
                FontDetailActivity.newIntent(app, font(), "test")).setup().get();
    }

    @Test
    public void downloadButtonOpensTheStoreForTheItemsPackage() {
        FontDetailActivity activity = open();
        assertEquals("Script Hand", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        Button button = activity.findViewById(R.id.button_download);
        assertEquals(app.getString(R.string.download), button.getText().toString());

        button.performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=com.stub.font.script"));
    }

    @Test
    public void installedItemGetsApplyWhichStartsItAndClosesTheDetail() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.stub.font.script";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage("com.stub.font.script");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo());
        FontDetailActivity activity = open();
        Button button = activity.findViewById(R.id.button_download);
        assertEquals(app.getString(R.string.submit), button.getText().toString());

        button.performClick();

        assertTrue(activity.isFinishing());
    }

    private static void drag(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void draggingTheDetailDownPastAThirdClosesItAShortDragDoesNot() {
        FontDetailActivity activity = open();
        View layout = activity.findViewById(R.id.layout_main);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        drag(layout, 100, 200);
        assertFalse(activity.isFinishing());

        drag(layout, 100, 500);
        assertTrue(activity.isFinishing());
    }

    /** Offline, the detail's AdMob native ad ends in a failure after a while: the loading view goes, the unit may load again. */
    @Test
    public void detailAdThatFailsToLoadHidesTheLoadingViewAndFreesItsUnit() throws Exception {
        String unit = app.getString(R.string.admob_detail_native);
        MADAdController.sAdStateMap.remove(unit); // an earlier test's detail screen may have left its load pending
        FontDetailActivity activity = open();
        View loading = activity.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(MADAdController.sAdStateMap.containsKey(unit));
        AdManagerTest.waitFor(() -> loading.getVisibility() == View.GONE);

        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(MADAdController.sAdStateMap.containsKey(unit));
    }
}
