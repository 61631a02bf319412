/*
 * Shows one Admob native ad full screen, taken from AdManager's per-id cache when the launching
 * intent carries a non-negative id, or otherwise from the single ad held by AdmobNativeAdLoader.
 * onCreate picks the ad, inflateView wraps it into the container, and finish reports the id back,
 * destroys the ad and releases it. The skip button and onStop both end through finish.
 */
package com.bralerix.plugin.sms.ad.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.AdManager;
import com.bralerix.plugin.sms.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.sms.ui.Main2Activity;

/**
 * Full-screen Admob native ad with a skip button that closes the screen.
 */

public class AdmobBrandInterstitialAcitivity extends AppCompatActivity {

    /**
     * Extras key for the cached ad id; a missing or negative value means the loader's shared ad is
     * shown.
     */
    public static final String EXTRA_KEY_NATIVE_AD_ID = "extra_key_native_ad_id";

    public static final int INVALID_NATIVE_AD_ID = -1;
    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";

    public NativeAd mNativeAd;
    public int mNativeAdId = INVALID_NATIVE_AD_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean showBrand = intent.getBooleanExtra(EXTRA_SHOW_BRAND, false);
        setContentView(R.layout.activity_admob_brand_interstitial_acitivity);

        // Default source, replaced below when a valid id is given.
        mNativeAd = AdmobNativeAdLoader.getInstance().getNativeAd();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mNativeAdId = bundle.getInt(EXTRA_KEY_NATIVE_AD_ID, INVALID_NATIVE_AD_ID);
                if (mNativeAdId >= 0) {
                    AdManager adManager = AdManager.getInstance();
                    if (adManager.hasCachedNativeAd(mNativeAdId)) {
                        mNativeAd = adManager.consumeCachedNativeAd(mNativeAdId);
                    } else {
                        // An id with no cached ad does not fall back to the shared ad, so the
                        // screen closes below.
                        mNativeAd = null;
                    }
                }
            }
        }

        // inflateView runs even when mNativeAd is null; a null wrapped view also closes the
        // screen.
        if (!inflateView() || mNativeAd == null) {
            finish();
        } else {
            View brand = findViewById(R.id.brand);
            brand.setVisibility(showBrand ? View.VISIBLE : View.GONE);
            View skipView = findViewById(R.id.nativeAdSkip);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCloseViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps the ad to a single showing: leaving the screen closes it and
        // releases the ad.
        finish();
    }

    public boolean inflateView() {
        FrameLayout adContainer = findViewById(R.id.ad_container);
        View adView = AdmobNativeAdLoader.wrapAdView(this, mNativeAd);
        if (adView != null) {
            adContainer.addView(adView);
            return true;
        }

        return false;
    }

    @Override
    public void finish() {
        // With id 3 the caller gets RESULT_OK carrying 3 under
        // Main2Activity.RESULT_EXTRA_KEY_NATIVE_AD_ID; with no id, no result is set.
        if (mNativeAdId >= 0) {
            Intent intent = new Intent();
            intent.putExtra(Main2Activity.RESULT_EXTRA_KEY_NATIVE_AD_ID, mNativeAdId);
            setResult(Activity.RESULT_OK, intent);
        }
        if (null != mNativeAd) {
            if (mNativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAd app = (NativeAppInstallAd) mNativeAd;
                app.destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                NativeContentAd content = (NativeContentAd) mNativeAd;
                content.destroy();
            }

            // Nulling the field means a second finish call, such as onStop after skip, does not
            // destroy the ad again.
            mNativeAd = null;

            // Only the loader's shared ad is cleared there; a cached ad was already consumed from
            // AdManager.
            if (mNativeAdId < 0) {
                AdmobNativeAdLoader.getInstance().clearNativeAd();
            }
        }
        super.finish();
    }

    public void setCloseViewOnClick(View v) {
        finish();
    }
}
