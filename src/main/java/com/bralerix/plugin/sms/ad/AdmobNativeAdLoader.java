/*
 * Loads one AdMob native ad, in app-install or content format, through a process-wide instance and
 * keeps it in one of two slots: the exit-app slot when the ad id equals the Exit_app_fill ordinal,
 * and the general slot for every other id. The static loadAd resolves a unit id through ResUtils
 * before starting the load. An empty unit id or a failed load goes instead to AdManager's
 * interstitial loader. showBrandAd and showExitAppAd start their activities only while the
 * matching slot holds an ad, and wrapAdView binds a loaded ad into an inflated layout. Slots are
 * overwritten by later loads and emptied only through the clear methods.
 */
package com.bralerix.plugin.sms.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.bralerix.plugin.sms.App;
import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.ui.AdmobBrandInterstitialAcitivity;
import com.bralerix.plugin.sms.ad.ui.AdmobExitAppActivity;
import com.bralerix.plugin.sms.utils.ResUtils;

public class AdmobNativeAdLoader {

    /**
     * Holds the builder from the most recent instance loadAd; each call replaces it.
     */
    public AdLoader.Builder mBuilder;
    /**
     * General slot, filled when the ad id is anything other than the Exit_app_fill ordinal; read
     * by showBrandAd.
     */
    public NativeAd mNativeAd;
    /**
     * Exit-app slot, filled only for the Exit_app_fill ordinal; read by showExitAppAd.
     */
    public NativeAd mNativeExitAppAd;

    /**
     * Creates the instance on first use and returns the same one after that, so the two ad slots
     * are shared by every caller.
     */
    public static AdmobNativeAdLoader getInstance() {
        if (null == sAdmobNativeAdLoader) {
            sAdmobNativeAdLoader = new AdmobNativeAdLoader();
        }
        return sAdmobNativeAdLoader;
    }

    public static AdmobNativeAdLoader sAdmobNativeAdLoader;

    /**
     * Resolves a unit id and then either starts a native load or goes straight to the interstitial
     * loader with the Ins_splash_fill ordinal.
     */
    public static void loadAd(final int adId, @Nullable SimpleAdListener simpleAdListener) {
        // Substitutes a plain SimpleAdListener so the callbacks below can always be invoked
        // without a null check.
        final SimpleAdListener adListener = simpleAdListener != null ? simpleAdListener : new SimpleAdListener();
        final int fillId = AdConstants.AdUnit.Ins_splash_fill.ordinal();
        String unitId;
        // The mapped value is passed to ResUtils.getString as a key, the same way the literal
        // splash key is used below; an unmapped or empty entry falls back to that splash key.
        if (!TextUtils.isEmpty(AdManager.mAdmobAdUintId.get(adId))) {
            unitId = ResUtils.getString(App.getAppContext(),
                    AdManager.mAdmobAdUintId.get(adId));
        } else {
            unitId = ResUtils.getString(App.getAppContext(),
                    "admob_ad_unit_id_splash");
        }

        // Goes to the interstitial loader when the resolved string is empty, whatever adId was
        // requested, so a missing splash resource also ends up there.
        if (TextUtils.isEmpty(unitId)) {
            AdManager.getInstance().loadAdmobInterstitialAd(fillId, adListener);
        } else {
            AdmobNativeAdLoader.getInstance().loadAd(adId, App.getAppContext(),
                    unitId, adListener);
        }
    }

    /**
     * show brand ad
     */
    public static boolean showBrandAd(Context context, boolean showBrand) {

        // Checks only the general slot; the exit-app ad never triggers this activity.
        if (AdmobNativeAdLoader.getInstance().getNativeAd() != null) {
            Intent intent = new Intent(context, AdmobBrandInterstitialAcitivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("extra_show_brand", showBrand);
            // intent.putExtras copies this bundle's entry into the intent, so the activity finds
            // both the brand flag and the ad id in one extras set.
            bundle.putInt("extra_key_native_ad_id", -1);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean showExitAppAd(@NonNull Activity activity, int requestCode) {
        // The activity is started for a result, so the outcome comes back to the caller's
        // onActivityResult under requestCode.
        if (AdmobNativeAdLoader.getInstance().getNativeExitAppAd() != null) {
            //start admob exit activity
            Intent intent = new Intent(activity, AdmobExitAppActivity.class);
            activity.startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }

    /**
     * Registers listeners for both native formats, asks for portrait images and the given
     * AdChoices placement, then builds the loader and starts the request at once with a request
     * that carries no extras. Only the builder is returned; the AdLoader it built is not kept.
     */
    public static AdLoader.Builder loadAdmobNativeAd(Context context, String unitId,
                                                     NativeAppInstallAd.OnAppInstallAdLoadedListener onAppInstallAdLoadedListener,
                                                     NativeContentAd.OnContentAdLoadedListener onContentAdLoadedListener,
                                                     AdListener adListener, @NativeAdOptions.AdChoicesPlacement int adChoicesPlacement) {
        AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
        builder.forAppInstallAd(onAppInstallAdLoadedListener);
        builder.forContentAd(onContentAdLoadedListener);
        builder.withAdListener(adListener);
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(adChoicesPlacement).setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT).build();
        builder.withNativeAdOptions(adOptions).build().loadAd(new AdRequest.Builder().build());
        return builder;
    }

    public static View wrapAdView(Context context, Object objectNativeAd) {
        // Uses the splash layouts for both formats.
        return wrapAdView(context, objectNativeAd, R.layout.splash_ad_admob_app_install_ad_view, R.layout.splash_ad_admob_app_content_ad_view);
    }

    /**
     * Chooses the layout by the runtime type of the ad. For any other type, or when any lookup or
     * binding throws, it returns null, so callers must handle null.
     */
    public static View wrapAdView(Context context, Object objectNativeAd,
                                  @LayoutRes int appInstLayoutRes,
                                  @LayoutRes int appContentLayoutRes) {
        try {
            if (objectNativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context)
                        .inflate(appInstLayoutRes, null, false);
                TextView titleTextView = adView.findViewById(R.id.nativeAdTitle);
                titleTextView.setText(((NativeAppInstallAd) objectNativeAd).getHeadline());
                ImageView iconImageView = adView.findViewById(R.id.nativeAdIcon);
                NativeAd.Image image = ((NativeAppInstallAd) objectNativeAd).getIcon();
                // Only the icon is null-checked; a layout without a title, call-to-action or body
                // view throws, and the catch below turns that into a null result.
                if (image != null) {
                    if (iconImageView != null) {
                        iconImageView.setImageDrawable(image.getDrawable());
                    }
                }
                TextView callToActionBtn = adView.findViewById(R.id.nativeAdCallToAction);
                callToActionBtn.setText(((NativeAppInstallAd) objectNativeAd).getCallToAction());
                TextView content = adView.findViewById(R.id.nativeAdBody);
                content.setText(((NativeAppInstallAd) objectNativeAd).getBody());
                // for Ads click listener
                adView.setHeadlineView(titleTextView);
                adView.setIconView(iconImageView);
                adView.setCallToActionView(callToActionBtn);
                adView.setBodyView(content);
                MediaView mediaView = adView.findViewById(R.id.nativeAdMedia);
                adView.setMediaView(mediaView);
                // The ad is attached after every asset view has been registered on the container.
                adView.setNativeAd((NativeAppInstallAd) objectNativeAd);
                return adView;
            } else if (objectNativeAd instanceof NativeContentAd) {
                NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context)
                        .inflate(appContentLayoutRes, null, false);
                TextView titleTextView = adView.findViewById(R.id.nativeAdTitle);
                titleTextView.setText(((NativeContentAd) objectNativeAd).getHeadline());
                ImageView iconImageView = adView.findViewById(R.id.nativeAdIcon);
                // Content ads have no icon asset, so their logo fills the same nativeAdIcon view
                // and is registered as the logo view instead.
                NativeAd.Image image = ((NativeContentAd) objectNativeAd).getLogo();
                if (image != null) {
                    if (iconImageView != null) {
                        iconImageView.setImageDrawable(image.getDrawable());
                    }
                }
                TextView callToActionBtn = adView.findViewById(R.id.nativeAdCallToAction);
                callToActionBtn.setText(((NativeContentAd) objectNativeAd).getCallToAction());
                TextView content = adView.findViewById(R.id.nativeAdBody);
                content.setText(((NativeContentAd) objectNativeAd).getBody());
                // for Ads click listener
                adView.setHeadlineView(titleTextView);
                adView.setLogoView(iconImageView);
                adView.setCallToActionView(callToActionBtn);
                adView.setBodyView(content);
                MediaView mediaView = adView.findViewById(R.id.nativeAdMedia);
                adView.setMediaView(mediaView);
                adView.setNativeAd((NativeContentAd) objectNativeAd);
                return adView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void loadAd(final int adId, @NonNull Context context, @NonNull String unitId,
                       @NonNull final SimpleAdListener simpleAdListener) {
        // Returns without calling any listener method, so a caller waiting for onAdLoaded or a
        // failure gets neither.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // AdChoices placement: 1 for the exit page, 3 otherwise
        int nativeAdChoices = adId == AdConstants.AdUnit.Exit_app_fill.ordinal() ? 1 : 3;
        // Overwrites the previous builder; an earlier request already in flight still delivers
        // into the slots.
        mBuilder =
                loadAdmobNativeAd(context, unitId, new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                                // Picks the slot by adId, for example the Exit_app_fill ordinal
                                // stores into mNativeExitAppAd. The previous ad in that slot is
                                // replaced without being destroyed.
                                if (adId == AdConstants.AdUnit.Exit_app_fill.ordinal()) {
                                    mNativeExitAppAd = nativeAppInstallAd;
                                } else {
                                    mNativeAd = nativeAppInstallAd;
                                }
                                // Success is reported from these format callbacks, not from
                                // AdListener.onAdLoaded, which only calls super.
                                simpleAdListener.onAdLoaded();
                            }
                        }, new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                                if (adId == AdConstants.AdUnit.Exit_app_fill.ordinal()) {
                                    mNativeExitAppAd = nativeContentAd;
                                } else {
                                    mNativeAd = nativeContentAd;
                                }
                                simpleAdListener.onAdLoaded();
                            }
                        },
                        new AdListener() {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                // An opened ad is reported to the caller as a click.
                                simpleAdListener.onAdClicked();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // Chooses the fallback interstitial: the Exit_app_fill ordinal
                                // maps to Exit_app_def, and every other id maps to
                                // Ins_splash_fill. The same listener is passed on, so the caller
                                // then receives the interstitial's events.
                                int fillId = (adId == AdConstants.AdUnit.Exit_app_fill.ordinal()) ?
                                        AdConstants.AdUnit.Exit_app_def.ordinal() : AdConstants.AdUnit.Ins_splash_fill.ordinal();

                                AdManager.getInstance().loadAdmobInterstitialAd(fillId, simpleAdListener);
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                simpleAdListener.onAdClosed();
                            }
                        }, nativeAdChoices);
    }

    /**
     * Returns null until the first instance loadAd with a non-empty unit id.
     */
    public AdLoader.Builder getAdLoader() {
        return mBuilder;
    }

    public void clearNativeAd() {
        // Drops the reference only; the ad object is not destroyed here.
        mNativeAd = null;
    }

    public void clearNativeExitAppAd() {
        mNativeExitAppAd = null;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public NativeAd getNativeExitAppAd() {
        return mNativeExitAppAd;
    }
}
