package com.bralerix.plugin.sms.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.sms.ad.TestNativeAd;
import com.bralerix.plugin.sms.ui.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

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
}
