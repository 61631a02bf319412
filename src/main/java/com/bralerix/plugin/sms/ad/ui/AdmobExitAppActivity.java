/*
 * Shows a full-screen exit screen with a native ad cached by AdmobNativeAdLoader, and closes it
 * through a single finish path. onCreate takes the cached ad, puts it in the layout with
 * inflateView and routes both close views to finish. Back key, onStop and the close buttons all
 * end in finish, which destroys the ad, clears the loader's cached copy and sets the result.
 */
package com.bralerix.plugin.sms.ad.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.AdmobNativeAdLoader;

public class AdmobExitAppActivity extends AppCompatActivity {

    /**
     * Result code that finish sets on every exit.
     */
    public static final int RESULT_CODE_OK = 1;

    /**
     * Ad taken from the loader in onCreate; finish sets it back to null once the ad is destroyed.
     */
    public NativeAd mNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window feature and flags must be set before setContentView, so they come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admob_exit_app_acitivity);
        mNativeAd = AdmobNativeAdLoader.getInstance().getNativeExitAppAd();

        // If no ad view could be built or no ad was cached, the screen closes at once and no click
        // handlers are attached.
        if (!inflateView() || mNativeAd == null) {
            finish();
        } else {
            // The skip view and the exit button both just call finish.
            View exitAdClose = findViewById(R.id.nativeAdSkip);
            if (exitAdClose != null) {
                exitAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCloseViewOnClick(v);
                    }
                });
            }
            View btnExit = findViewById(R.id.exit_btn);
            if (btnExit != null) {
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCloseViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it exits through the same cleanup in finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    public boolean inflateView() {
        RelativeLayout adContainer = findViewById(R.id.ad_container);
        // wrapAdView receives separate layouts for the app-install and content ad types and
        // returns null when it cannot build a view.
        View adView = AdmobNativeAdLoader.wrapAdView(this, mNativeAd,
                R.layout.exit_app_ad_admob_app_install_ad_view,
                R.layout.exit_app_ad_admob_app_content_ad_view);
        if (adView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centers the ad inside the container at its own size.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);
            adContainer.addView(adView);
            return true;
        }

        return false;
    }

    @Override
    public void finish() {
        // The null check makes repeat calls safe: the first call destroys the ad and clears the
        // field, so later calls only set the result.
        if (null != mNativeAd) {
            // The ad is destroyed only when it is one of the two known subtypes.
            if (mNativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAd app = (NativeAppInstallAd) mNativeAd;
                app.destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                NativeContentAd content = (NativeContentAd) mNativeAd;
                content.destroy();
            }

            mNativeAd = null;
            // Drops the loader's cached exit ad so it is not shown again.
            AdmobNativeAdLoader.getInstance().clearNativeExitAppAd();
        }
        setResult(RESULT_CODE_OK);
        super.finish();
    }

    public void setCloseViewOnClick(View v) {
        finish();
    }
}
