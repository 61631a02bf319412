package com.bralerix.plugin.sms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.AdConstants.AdUnit;
import com.bralerix.plugin.sms.ad.AdManager;
import com.bralerix.plugin.sms.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.sms.ad.TestNativeAd;
import com.bralerix.plugin.sms.ad.ui.AdmobBrandInterstitialAcitivity;
import com.bralerix.plugin.sms.ad.ui.AdmobExitAppActivity;
import com.bralerix.plugin.sms.ad.ui.SplashInterstitialActivity;
import com.obtetix.lib.ad.controllers.MADAdController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityAdsTest {

    @Before
    public void setUp() {
        AdManager.mInstance = null;
        AdmobNativeAdLoader.sAdmobNativeAdLoader = null;
    }

    private Main2Activity launch(Intent intent) {
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    @Test
    public void launchAsksForTheMainAndExitAdsAndBackEndsAtOnceWithoutAnExitAd() {
        Main2Activity main = launch(null);

        assertNotNull(AdmobNativeAdLoader.getInstance().getAdLoader());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backShowsTheLoadedExitAdAndTheAppEndsWhenItCloses() {
        Main2Activity main = launch(null);
        AdmobNativeAdLoader.getInstance().mNativeExitAppAd = new TestNativeAd();

        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AdmobExitAppActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals(Main2Activity.REQUEST_CODE_EXIT_APP_AD, shown.requestCode);

        AdmobExitAppActivity exit = Robolectric.buildActivity(AdmobExitAppActivity.class, shown.intent).setup().get();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.exit_btn).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(main).receiveResult(shown.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSplashAdOpensFullScreenAndClosesOnSkip() {
        TestNativeAd ad = new TestNativeAd();
        MADAdController.sAdmobNativeAdHashMap.put("splash-unit", ad);
        Main2Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("adId", "splash-unit"));

        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashInterstitialActivity.class.getName(), shown.getComponent().getClassName());
        SplashInterstitialActivity splashAd = Robolectric.buildActivity(SplashInterstitialActivity.class, shown).setup().get();
        assertFalse(splashAd.isFinishing());
        assertEquals(View.VISIBLE, splashAd.findViewById(R.id.brand).getVisibility());
        assertFalse(MADAdController.sAdmobNativeAdHashMap.containsKey("splash-unit"));
        splashAd.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(splashAd.isFinishing());
        assertTrue(ad.destroyed);
    }

    @Test
    public void theMainAdOpensWithoutASplashAdAndApplyShowsTheThemeApplyAdBeforeTheFont() {
        AdmobNativeAdLoader.getInstance().mNativeAd = new TestNativeAd();
        Main2Activity main = launch(null);
        Intent mainAd = shadowOf(main).getNextStartedActivity();
        assertEquals(AdmobBrandInterstitialAcitivity.class.getName(), mainAd.getComponent().getClassName());
        assertEquals(AdmobBrandInterstitialAcitivity.INVALID_NATIVE_AD_ID,
                mainAd.getIntExtra(AdmobBrandInterstitialAcitivity.EXTRA_KEY_NATIVE_AD_ID, 0));

        int adId = AdUnit.Native_Theme_Apply.ordinal();
        AdManager.mNativeAdMap.get(adId).mAdObj = new TestNativeAd();
        main.findViewById(R.id.btn_apply).performClick();
        ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Main2Activity.REQUEST_CODE_THEME_APPLY_AD, shown.requestCode);
        assertEquals(shown.intent, shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
        AdmobBrandInterstitialAcitivity brand = Robolectric.buildActivity(AdmobBrandInterstitialAcitivity.class, shown.intent).setup().get();
        assertFalse(brand.isFinishing());
        brand.findViewById(R.id.nativeAdSkip).performClick();

        shadowOf(main).receiveResult(shown.intent, shadowOf(brand).getResultCode(), shadowOf(brand).getResultIntent());
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertEquals(AdManager.Status.AD_LOADING, AdManager.mNativeAdMap.get(adId).mStatus);
    }
}
