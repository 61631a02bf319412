package com.obtetix.lib.ad.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetix.lib.ad.R;
import com.obtetix.lib.ad.controllers.MADAdController;

/**
 * Full-screen Admob native ad loaded by {@link MADAdController} under {@link #getAdId()}, with the
 * brand row and a skip button that closes the screen.
 */
public abstract class MADAdmobBrandInterstitialActivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";

    public NativeAd mNativeAd;

    public abstract String getAdId();

    public abstract String getDisplayString();

    public abstract int getDisplayIconId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        boolean showBrand = getIntent().getBooleanExtra(EXTRA_SHOW_BRAND, false);
        setContentView(R.layout.activity_admob_brand_interstitial_acitivity);
        ((ImageView) findViewById(R.id.brand_icon)).setImageResource(getDisplayIconId());
        ((TextView) findViewById(R.id.brand_name)).setText(getDisplayString());

        mNativeAd = MADAdController.getInstance().getAdmobNativeAd(getAdId());

        if (!(inflateView() && mNativeAd != null)) {
            finish();
        } else {
            findViewById(R.id.brand).setVisibility(showBrand ? View.VISIBLE : View.GONE);
            findViewById(R.id.nativeAdSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    public boolean inflateView() {
        FrameLayout adContainer = findViewById(R.id.ad_container);
        View view = MADAdController.getInstance().wrapAdView(this, mNativeAd);
        if (view != null) {
            adContainer.addView(view);
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        if (mNativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) mNativeAd).destroy();
        } else if (mNativeAd instanceof NativeContentAd) {
            ((NativeContentAd) mNativeAd).destroy();
        }
        mNativeAd = null;
        super.finish();
    }
}
