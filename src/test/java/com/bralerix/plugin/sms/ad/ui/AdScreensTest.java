package com.bralerix.plugin.sms.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.Ad;
import com.bralerix.plugin.sms.ad.AdConstants.AdUnit;
import com.bralerix.plugin.sms.ad.AdManager;
import com.bralerix.plugin.sms.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.sms.ad.SimpleAdListener;
import com.bralerix.plugin.sms.ad.TestNativeAd;
import com.bralerix.plugin.sms.ui.Main2Activity;
import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @Before
    public void setUp() {
        AdManager.mInstance = null;
        AdmobNativeAdLoader.sAdmobNativeAdLoader = null;
        AdManager.isShowAd = false;
    }

    @Test
    public void exitAdScreenShowsTheAdAndClosesOnBack() {
        TestNativeAd ad = new TestNativeAd();
        AdmobNativeAdLoader.getInstance().mNativeExitAppAd = ad;
        AdmobExitAppActivity activity = Robolectric.buildActivity(AdmobExitAppActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("Headline", ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(AdmobExitAppActivity.RESULT_CODE_OK, shadowOf(activity).getResultCode());
        assertTrue(ad.destroyed);
        assertNull(AdmobNativeAdLoader.getInstance().getNativeExitAppAd());
    }

    @Test
    public void mainAdShowsTheBrandScreenThatClosesOnSkip() {
        TestNativeAd ad = new TestNativeAd();
        AdmobNativeAdLoader.getInstance().mNativeAd = ad;
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();

        assertTrue(AdManager.getInstance().showMainAd(main, null, true));
        Intent shown = shadowOf(main).getNextStartedActivity();
        AdmobBrandInterstitialAcitivity brand = Robolectric.buildActivity(AdmobBrandInterstitialAcitivity.class, shown).setup().get();
        assertFalse(brand.isFinishing());
        assertEquals(View.VISIBLE, brand.findViewById(R.id.brand).getVisibility());
        brand.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(brand.isFinishing());
        assertTrue(ad.destroyed);
        assertNull(AdmobNativeAdLoader.getInstance().getNativeAd());
    }

    @Test
    public void brandScreenWithoutAnAdIdShowsTheMainAd() {
        AdmobNativeAdLoader.getInstance().mNativeAd = new TestNativeAd();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdmobBrandInterstitialAcitivity.class)
                .putExtra(AdmobBrandInterstitialAcitivity.EXTRA_SHOW_BRAND, true);
        AdmobBrandInterstitialAcitivity brand = Robolectric.buildActivity(AdmobBrandInterstitialAcitivity.class, intent).setup().get();

        assertFalse(brand.isFinishing());
        brand.findViewById(R.id.nativeAdSkip).performClick();
        assertNull(shadowOf(brand).getResultIntent());
    }

    @Test
    public void withNothingLoadedNoAdIsReportedShownAndTheListenerIsClosedOnce() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertFalse(AdManager.getInstance().showMainAd(main, null, true));

        int unit = AdUnit.Ins_splash_fill.ordinal();
        AdManager.mAdMap.put(unit, AdManager.createAd(unit));
        final int[] closed = {0};
        AdManager.getInstance().showAd(unit, new SimpleAdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        }, false);
        assertEquals(1, closed[0]);
    }

    @Test
    public void loadedFacebookAdOpensItsScreenThatClosesOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        int unit = AdUnit.Ins_active.ordinal();
        Ad ad = AdManager.createAd(unit);
        ad.setFbAd(new NativeAd(app, "fb-unit") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }
        });
        AdManager.mAdMap.put(unit, ad);

        assertTrue(AdManager.getInstance().showInterstitialAd(unit, null, false));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(unit, shown.getIntExtra("facebook", -1));
        FacebookBrandInterstitialAcitivity screen = Robolectric.buildActivity(FacebookBrandInterstitialAcitivity.class, shown).setup().get();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
