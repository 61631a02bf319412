/*
 * Shows a preloaded AdMob native ad full-screen, with an optional brand strip and the app icon,
 * like an interstitial. onCreate gets the ad from AdController under the show id from the intent,
 * or under the launcher native id when no id is given. It wraps the ad into a view in the ad
 * container and finishes at once if the ad or the view is null. The skip view and onStop both call
 * finish(), which destroys the held ad before closing.
 */
package com.obtetix.lib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.ads.AdController;

public class AdmobBrandInterstitialAcitivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";

    public static final String EXTRA_SHOW_ID = "extra_show_id";

    public NativeAd mNativeAd;

    public boolean isShowBrand = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag are set before super.onCreate and
        // setContentView, because a window feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isShowBrand = intent.getBooleanExtra(EXTRA_SHOW_BRAND, false);

        setContentView(R.layout.activity_admob_brand_interstitial_acitivity);
        ImageView brandIcon = findViewById(R.id.brand_icon);
        // Only a positive resource id is applied; otherwise the icon set in the layout stays.
        if (Config.getAppIconRes() > 0) {
            brandIcon.setImageResource(Config.getAppIconRes());
        }
        String showId = getIntent().getStringExtra(EXTRA_SHOW_ID);
        mNativeAd = AdController.getInstance().removeAdmobNativeAd(TextUtils.isEmpty(showId) ? Config.getAdmobNativeIdLauncher() : showId);

        // inflateView runs before the null check, so wrapAdView is called even when no ad was
        // found; a null ad or a null wrapped view both finish the activity.
        if (!(inflateView() && mNativeAd != null)) {
            finish();
        } else {
            findViewById(R.id.brand).setVisibility(isShowBrand ? View.VISIBLE : View.GONE);
            findViewById(R.id.nativeAdSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCloseViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity finishes as soon as it is no longer visible, so the ad is destroyed and the
        // screen is not shown again on return.
        finish();
    }

    public boolean inflateView() {
        FrameLayout adContainer = findViewById(R.id.ad_container);
        View view = AdController.getInstance().wrapAdView(AdmobBrandInterstitialAcitivity.this, mNativeAd);
        if (view != null) {
            adContainer.addView(view);

            return true;
        }

        return false;
    }

    public void setCloseViewOnClick(android.view.View view) {
        finish();
    }

    @Override
    public void finish() {

        // 销毁native
        if (mNativeAd != null) {

            // Only these two subtypes are destroyed; any other NativeAd is just released by
            // clearing the field.
            if (mNativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) mNativeAd).destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                ((NativeContentAd) mNativeAd).destroy();
            }

            // Clearing the field makes a second finish() call, for example skip followed by
            // onStop, skip destroying the ad again.
            mNativeAd = null;
        }
        super.finish();
    }
}
