package com.obtetix.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bralerix.plugin.sms.ad.TestNativeAd;
import com.obtetix.lib.R;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.ads.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
