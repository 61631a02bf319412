package com.bralerix.plugin.sms.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.AdConstants.AdType;
import com.bralerix.plugin.sms.ad.AdConstants.AdUnit;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdManager.mInstance = null;
        AdManager.mAdMap.clear();
    }

    /** Runs the main looper until the condition holds: offline, AdMob answers a load with a failure after a while. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void launchMapsEachUnitToItsStringId() {
        AdManager manager = AdManager.getInstance();

        assertEquals(app.getString(R.string.admob_ad_unit_id_exit_app_fill),
                manager.getAdMobAdUnitId(AdUnit.Exit_app_fill.ordinal()));
        assertEquals(app.getString(R.string.admob_native_id_theme_apply_default),
                manager.getAdMobAdUnitId(AdUnit.Native_Theme_Apply_Default.ordinal()));
        assertNull(manager.getAdMobAdUnitId(AdUnit.Native_home.ordinal()));
        Ad ad = AdManager.createAd(AdUnit.Ins_splash_fill.ordinal());
        assertEquals(AdUnit.Ins_splash_fill.name(), ad.getAdUnit());
        assertEquals(app.getString(R.string.admob_ad_unit_id_splash_fill), ad.getAdmobAdUnitId());
        assertNull(AdManager.createAd(AdUnit.values().length));
    }

    @Test
    public void failedLoadsFallBackToTheInterstitialAndReachTheListener() throws Exception {
        final List<String> exitEvents = new ArrayList<>();
        final List<String> fillEvents = new ArrayList<>();
        AdManager.getInstance().loadExitAppAd(new Recorder(exitEvents));
        AdManager.getInstance().loadAdmobInterstitialAd(AdUnit.Ins_splash_fill.ordinal(), new Recorder(fillEvents));
        assertTrue(exitEvents.isEmpty());

        waitFor(() -> exitEvents.contains("start") && fillEvents.contains("failed"));
        // the exit native ad failed: its fallback interstitial started with the same listener
        Ad exitFill = AdManager.mAdMap.get(AdUnit.Exit_app_def.ordinal());
        assertEquals(AdType.Admob.name(), exitFill.getAdType());
        assertNull(AdmobNativeAdLoader.getInstance().getNativeExitAppAd());
        // the failed interstitial told its listener, after one reload
        assertEquals("start", fillEvents.get(0));
        assertEquals("start", fillEvents.get(1));
        Ad fill = AdManager.mAdMap.get(AdUnit.Ins_splash_fill.ordinal());
        assertFalse(fill.isState());
    }

    @Test
    public void theMainAndExitAdsAreKeptBeforeTheirListenerHearsOfTheLoad() throws Exception {
        AdmobNativeAdLoader.sAdmobNativeAdLoader = null;
        final AdmobNativeAdLoader loader = AdmobNativeAdLoader.getInstance();
        final List<NativeAd> heard = new ArrayList<>();
        TestNativeAd main = new TestNativeAd();
        TestNativeAd exit = new TestNativeAd();
        AdManager.getInstance().loadMainAd(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                heard.add(loader.getNativeAd());
            }
        });
        TestNativeAd.listenerOf(loader.getAdLoader(), OnAppInstallAdLoadedListener.class, 4).onAppInstallAdLoaded(main);
        AdManager.getInstance().loadExitAppAd(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                heard.add(loader.getNativeExitAppAd());
            }
        });
        TestNativeAd.listenerOf(loader.getAdLoader(), OnAppInstallAdLoadedListener.class, 4).onAppInstallAdLoaded(exit);
        assertEquals(Arrays.asList(main, exit), heard);
    }

    static class Recorder extends SimpleAdListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdStartLoad(boolean bCancel) {
            events.add("start");
        }

        @Override
        public void onAdLoadFailed() {
            events.add("failed");
        }
    }
}
