package com.obtetix.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bralerix.plugin.sms.ad.TestNativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.obtetix.lib.R;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.ads.AdController;
import com.obtetix.lib.ads.AdmobNativeBannerView;
import com.obtetix.lib.ads.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobBrandInterstitialAcitivityTest {

    @Test
    public void loadedNativeAdShowsOnTheBrandScreenThatClosesOnSkip() {
        Application app = RuntimeEnvironment.getApplication();
        TestNativeAd ad = new TestNativeAd();
        MADAdController.sAdmobNativeAdHashMap.put("lib-unit", ad);

        assertTrue(AdController.getInstance().showInterstitialAd(app, "lib-unit"));
        Intent shown = shadowOf(app).getNextStartedActivity();
        AdmobBrandInterstitialAcitivity screen = Robolectric.buildActivity(AdmobBrandInterstitialAcitivity.class, shown).setup().get();

        assertFalse(screen.isFinishing());
        assertFalse(MADAdController.sAdmobNativeAdHashMap.containsKey("lib-unit"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.brand).getVisibility());
        screen.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(ad.destroyed);
    }

    @Test
    public void bannerViewShowsTheSavedDetailAdInItsContainer() {
        Application app = RuntimeEnvironment.getApplication();
        AdsManager.getInstance(app).saveDetailAd = new TestNativeAd();
        AdmobNativeBannerView banner = new AdmobNativeBannerView(app);
        AdsManager.getInstance(app).saveDetailAd = null;

        assertEquals(View.GONE, banner.mLoadingView.getVisibility());
        assertTrue(banner.mAdContainerView.getChildAt(0) instanceof NativeAppInstallAdView);
    }

    @Test
    public void nativeAdAskedForWhileItsUnitIsStillLoadingReportsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        MADAdController.sAdStateMap.put("busy-unit", MADAdController.ADState.LOADING);
        List<String> failures = new ArrayList<>();

        MADAdController.getInstance().loadAdmobNativeAd(app, "busy-unit", new MADAdController.AdLoadCallBack() {
            @Override
            public void AdFailed(String msg) {
                failures.add("controller");
            }
        }, false, 3);
        AdController.getInstance().loadAdmobNativeAdWithPlacementPos(app, "busy-unit", new AdController.AdLoadCallBack() {
            @Override public void AdFailed(String errorMsg) { failures.add("placement"); }
            @Override public void AdLoaded(Object object) { }
            @Override public void AdStart() { }
            @Override public void AdClosed() { }
        }, false, 3);
        MADAdController.sAdStateMap.remove("busy-unit");

        assertEquals("[controller, placement]", failures.toString());
    }
}
