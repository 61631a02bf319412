/*
 * Loads, caches and shows AdMob interstitial and native ads, with native-ad work handed to
 * MADAdController and interstitials kept here in a static map keyed by ad unit id. A load stores
 * an InterstitialAd in that map only once it has finished loading, and the check and show methods
 * read from the map. The register methods try a native ad first and fall back to the default
 * interstitial unit from Config if it fails. showInterstitialAd prefers a loaded native ad, shown
 * in AdmobBrandInterstitialAcitivity, over that default interstitial. wrapAdView binds a loaded
 * native ad into an inflated layout.
 */
package com.obtetix.lib.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.BuildConfig;
import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.activities.AdmobBrandInterstitialAcitivity;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.utils.AnimUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdController {
    /**
     * Log tag used by the failure and preload messages below.
     */
    public static final String TAG = "AdController";

    /**
     * Holds the most recently loaded InterstitialAd for each ad unit id; a later successful load
     * for the same id replaces the entry. It is written only from onAdLoaded, read by the check,
     * show and reload methods, and emptied by releaseAll.
     */
    public static ConcurrentHashMap<String, InterstitialAd> sInterstitialAdConcurrentHashMap = new ConcurrentHashMap<>();

    /**
     * Full load callback: AdStart when a request is issued, AdLoaded with the ad object (an
     * InterstitialAd or whatever MADAdController returns for a native unit), AdFailed with a
     * message string, and AdClosed when the shown ad is dismissed.
     */
    public interface AdLoadCallBack {
        void AdFailed(String errorMsg);

        void AdLoaded(Object object);

        void AdStart();

        void AdClosed();
    }

    /**
     * Result-only callback for callers that need neither the start nor the close event.
     */
    public interface SimpleLoadCallBack {

        void AdFailed(String errorMsg);

        void AdLoaded(Object object);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        public static final AdController instance = new AdController();
    }

    public static AdController getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Reloads the cached ad for this id only when an entry exists and it is neither loaded nor
     * loading. Ids that never finished a first load have no entry, so nothing happens for them.
     */
    public static void requestNewInterstitial(String admob_ad_unit_id) {
        if (sInterstitialAdConcurrentHashMap != null
                && sInterstitialAdConcurrentHashMap.containsKey(admob_ad_unit_id)
                && sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id) != null
                && !sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).isLoaded()
                && !sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).isLoading()) {
            sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * True only when the map holds a finished, unshown ad for this id; empty or unknown ids give
     * false.
     */
    public boolean checkInterstitialLoaded(@NonNull String admob_adInsertId) {
        if (TextUtils.isEmpty(admob_adInsertId)) return false;
        if (sInterstitialAdConcurrentHashMap != null
                && sInterstitialAdConcurrentHashMap.containsKey(admob_adInsertId)
                && sInterstitialAdConcurrentHashMap.get(admob_adInsertId) != null) {
            return sInterstitialAdConcurrentHashMap.get(admob_adInsertId).isLoaded();
        }
        return false;

    }

    /**
     * Tries a native ad for the given id first. If that fails, it loads the default interstitial
     * unit from Config without reload-on-close. Every event of either load reaches the caller, so
     * AdLoaded may carry a native ad or an InterstitialAd, and the caller must check which.
     */
    public void registerPreAdLoadInterstitialListener(final Context context, final String admob_ad_unit_id, final AdController.AdLoadCallBack callBack) {
        if (context != null && callBack != null && !TextUtils.isEmpty(admob_ad_unit_id)) {
            loadAdmobNativeAd(context, admob_ad_unit_id, new AdController.AdLoadCallBack() {
                @Override
                public void AdFailed(String errorMsg) {
                    //  原生广告加载失败,改为加载默认的admob插屏
                    AdController.this.getLoadAdmobInterstitialAd(context, Config.getAdmobInsDefault(), false, new AdController.AdLoadCallBack() {
                        @Override
                        public void AdStart() {
                            callBack.AdStart();
                        }

                        @Override
                        public void AdClosed() {
                            callBack.AdClosed();
                        }

                        @Override
                        public void AdFailed(String errorMsg) {
                            callBack.AdFailed(errorMsg);
                        }

                        @Override
                        public void AdLoaded(Object object) {
                            callBack.AdLoaded(object);
                        }
                    });
                }

                @Override
                public void AdLoaded(Object object) {
                    callBack.AdLoaded(object);
                }

                @Override
                public void AdStart() {
                    callBack.AdStart();
                }

                @Override
                public void AdClosed() {
                    callBack.AdClosed();
                }
            }, false);
        }
    }

    /**
     * Same native-then-interstitial fallback as the overload above, but start and close events
     * from both loads are dropped. Only the result reaches the caller.
     */
    public void registerPreAdLoadInterstitialListener(final Context context, final String admob_ad_unit_id, final AdController.SimpleLoadCallBack callBack) {
        if (context != null && callBack != null && !TextUtils.isEmpty(admob_ad_unit_id)) {
            loadAdmobNativeAd(context, admob_ad_unit_id, new AdController.AdLoadCallBack() {
                @Override
                public void AdFailed(String errorMsg) {
                    //  原生广告加载失败,改为加载默认的admob插屏
                    AdController.this.getLoadAdmobInterstitialAd(context, Config.getAdmobInsDefault(), false, new AdController.AdLoadCallBack() {
                        @Override
                        public void AdStart() {

                        }

                        @Override
                        public void AdClosed() {

                        }

                        @Override
                        public void AdFailed(String errorMsg) {
                            callBack.AdFailed(errorMsg);

                        }

                        @Override
                        public void AdLoaded(Object object) {
                            callBack.AdLoaded(object);
                        }
                    });
                }

                @Override
                public void AdLoaded(Object object) {
                    callBack.AdLoaded(object);
                }

                @Override
                public void AdStart() {

                }

                @Override
                public void AdClosed() {

                }
            }, false);
        }
    }


    /**
     * 获取admob的插屏广告
     *
     * @param admob_ad_unit_id admob 获取插屏广告的ad_unit_id
     */
    public void getLoadAdmobInterstitialAd(final Context context, @NonNull final String admob_ad_unit_id, final boolean needReload, final AdLoadCallBack callBack) {
        // A new InterstitialAd is built on the application context on every call, so each call
        // issues its own request. Nothing reaches the map until onAdLoaded runs.
        if (!TextUtils.isEmpty(admob_ad_unit_id) && context != null) {
            final InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
            interstitialAd.setAdUnitId(admob_ad_unit_id);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The callback hears about the ad before it is put into the map. A
                    // checkInterstitialLoaded call made inside AdLoaded therefore still sees the
                    // previous entry, or none.
                    super.onAdLoaded();
                    if (callBack != null) {
                        callBack.AdLoaded(interstitialAd);
                    }
                    if (sInterstitialAdConcurrentHashMap != null) {
                        sInterstitialAdConcurrentHashMap.put(admob_ad_unit_id, interstitialAd);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (callBack != null) {
                        callBack.AdClosed();
                    }
                    // With needReload, the same cached object is loaded again after it closes, so
                    // the next show for this id can succeed without another call here.
                    if (needReload) {
                        requestNewInterstitial(admob_ad_unit_id);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    String errorMsg;
                    // Turns the SDK error code into a short name for the log and callback. For
                    // example, ERROR_CODE_NO_FILL yields "NO_FILL", and any code not listed yields
                    // "UNKNOWN".
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            errorMsg = "INTERNAL_ERROR";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            errorMsg = "NVALID_REQUEST";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            errorMsg = "NETWORK_ERROR";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            errorMsg = "NO_FILL";
                            break;
                        default:
                            errorMsg = "UNKNOWN";
                            break;
                    }
                    Log.e(TAG, "AdFailedToLoad errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    if (callBack != null) {
                        callBack.AdFailed(errorMsg);
                    }
                }

            });


            // AdStart fires right after the request is sent, before any load result arrives.
            // AdLoaded or AdFailed come later through the listener.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest.Builder builder = new AdRequest.Builder();

                interstitialAd.loadAd(builder.build());
                if (callBack != null) {
                    callBack.AdStart();
                }
            } else {
                if (callBack != null) {
                    callBack.AdFailed("InterstitialAd is not init");
                }

            }

        } else {
            // Empty id or null context fails at once through the callback, and no request is made.
            if (callBack != null) {
                callBack.AdFailed("context or admob_ad_unit_id is null");
            }
        }

    }


    /**
     * Shows the cached interstitial only if it has finished loading, and returns whether show was
     * called. It does not start a new load; that happens only through needReload or
     * requestNewInterstitial.
     */
    public boolean showAdmobInterstitialAd(@NonNull String admob_ad_unit_id) {
        if (TextUtils.isEmpty(admob_ad_unit_id)) {
            return false;
        } else {
            if (checkInterstitialLoaded(admob_ad_unit_id)) {
                InterstitialAd interstitialAd = sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id);
                interstitialAd.show();
                return true;
            }
            return false;
        }
    }

    /**
     * OEM builds skip the native path and show only the interstitial cached under the fixed unit
     * id. Other builds need a context and a non-empty id.
     */
    public boolean showInterstitialAd(Context context, String admob_interstitial_ad_unit_id) {
        if (BuildConfig.IS_OEM) {
            return showAdmobInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        if (context == null || TextUtils.isEmpty(admob_interstitial_ad_unit_id))
            return false;
        // When a native ad for this id is loaded, it is shown full screen by the branded activity,
        // which receives the id through extras. Otherwise the default interstitial from Config is
        // tried, not one for the given id.
        if (MADAdController.getInstance().isAdmobNativeAdLoaded(admob_interstitial_ad_unit_id)) {
            Intent intent = new Intent(context, AdmobBrandInterstitialAcitivity.class);
            intent.putExtra("extra_show_brand", true);
            intent.putExtra("extra_show_id", admob_interstitial_ad_unit_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // required when context is not an Activity
            context.startActivity(intent);
            return true;
        } else {
            return showAdmobInterstitialAd(com.obtetix.lib.Config.getAdmobInsDefault());
        }
    }

    /**
     * Returns whatever MADAdController.getAdmobNativeAd gives for this id. It returns null for an
     * empty id or on OEM builds.
     */
    public NativeAd removeAdmobNativeAd(String admob_native_id) {
        if (!TextUtils.isEmpty(admob_native_id) && !BuildConfig.IS_OEM) {
            return MADAdController.getInstance().getAdmobNativeAd(admob_native_id);
        }
        return null;
    }

    /**
     * Wraps MADAdController's native load and maps its events onto AdLoadCallBack. AdStart,
     * AdClicked and AdOpened are not forwarded, and AdChoices is placed bottom-left.
     */
    public void loadAdmobNativeAd(Context context, String admob_ad_unit_id, final AdController.AdLoadCallBack callBack, boolean reload) {
        if (context == null || TextUtils.isEmpty(admob_ad_unit_id)) {
            if (callBack != null) {
                callBack.AdFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        MADAdController.getInstance().loadAdmobNativeAd(context, admob_ad_unit_id, new MADAdController.AdLoadCallBack() {


            @Override
            public void AdStart() {
            }

            @Override
            public void AdImpression() {
                // When reload is set, each impression starts the next load with a null callback.
                // Later loads therefore fill MADAdController's cache without notifying this caller
                // again.
                if (reload)
                    loadAdmobNativeAd(context, admob_ad_unit_id, null, reload);
            }

            @Override
            public void AdClosed() {
                if (callBack != null) {
                    callBack.AdClosed();
                }
            }

            @Override
            public void AdLoaded(Object object) {
                // The callback receives the ad taken from MADAdController's cache rather than the
                // object passed in, and only when that cache reports it as loaded. If the cache
                // does not, the caller gets neither AdLoaded nor AdFailed.
                if (MADAdController.getInstance().isAdmobNativeAdLoaded(admob_ad_unit_id)) {
                    if (callBack != null) {
                        callBack.AdLoaded(MADAdController.getInstance().getAdmobNativeAd(admob_ad_unit_id));
                    }
                }
            }

            @Override
            public void AdClicked() {

            }

            @Override
            public void AdOpened() {

            }

            @Override
            public void AdFailed(String errorMsg) {
                if (callBack != null) {
                    // The callback message prefixes MADAdController's message with "admob has
                    // Failed, errorCode: ".
                    callBack.AdFailed("admob has Failed, errorCode: " + errorMsg);
                }
            }
        }, false, NativeAdOptions.ADCHOICES_BOTTOM_LEFT);
    }

    public boolean isAdmobNativeAdLoaded(String admob_ad_unit_id) {
        return MADAdController.getInstance().isAdmobNativeAdLoaded(admob_ad_unit_id);
    }

    /**
     * Same as loadAdmobNativeAd except that the caller picks the AdChoices position.
     */
    public void loadAdmobNativeAdWithPlacementPos(Context context, String admob_ad_unit_id, final AdController.AdLoadCallBack callBack, boolean reload, int placementPos) {
        if (context == null || TextUtils.isEmpty(admob_ad_unit_id)) {
            if (callBack != null) {
                callBack.AdFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        MADAdController.getInstance().loadAdmobNativeAd(context, admob_ad_unit_id, new MADAdController.AdLoadCallBack() {


            @Override
            public void AdStart() {

            }

            @Override
            public void AdImpression() {
                // The impression reload goes through loadAdmobNativeAd, so reloaded ads use the
                // bottom-left AdChoices position, not placementPos.
                if (reload)
                    loadAdmobNativeAd(context, admob_ad_unit_id, null, reload);
            }

            @Override
            public void AdClosed() {
                if (callBack != null) {
                    callBack.AdClosed();
                }
            }

            @Override
            public void AdLoaded(Object object) {
                // Both conditions must hold; otherwise the load result is dropped without any
                // callback.
                if (callBack != null && MADAdController.getInstance().isAdmobNativeAdLoaded(admob_ad_unit_id)) {
                    callBack.AdLoaded(MADAdController.getInstance().getAdmobNativeAd(admob_ad_unit_id));
                }
            }

            @Override
            public void AdClicked() {

            }

            @Override
            public void AdOpened() {

            }

            @Override
            public void AdFailed(String errorMsg) {
                if (callBack != null) {
                    callBack.AdFailed("admob has Failed, errorCode: " + errorMsg);
                }
            }
        }, false, placementPos);
    }


    /**
     * Detaches every listener before clearing, so ads still loading cannot call onAdLoaded and put
     * themselves back in the map. Afterwards, show and check return false until a new load
     * finishes.
     */
    public void releaseAll() {
        if (sInterstitialAdConcurrentHashMap != null && !sInterstitialAdConcurrentHashMap.isEmpty()) {
            for (Map.Entry<String, InterstitialAd> entry : sInterstitialAdConcurrentHashMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setAdListener(null);
                }
            }
            sInterstitialAdConcurrentHashMap.clear();
        }
    }

    /**
     * 预加载admob插屏广告
     *
     * @param admob_ad_unit_id admob 插屏广告的ad_unit_id
     * @param needReload       关闭后是否再加载一个插屏
     */
    public void preLoadAdmobInterstitialAd(final Context context, @NonNull final String admob_ad_unit_id, final boolean needReload) {
        // Runs the normal load with a null callback, so the only effect is the map entry on
        // success. With needReload, the entry reloads after each close.
        if (!TextUtils.isEmpty(admob_ad_unit_id) && context != null) {
            getLoadAdmobInterstitialAd(context, admob_ad_unit_id, needReload, null);
        } else {
            Log.e(TAG, "preLoadInterstitialAd: " + admob_ad_unit_id);
        }
    }

    public void preLoadAdmobNativeAd(final Context context, @NonNull final String admob_ad_unit_id) {
        if (!TextUtils.isEmpty(admob_ad_unit_id) && context != null) {
            // Native preload with no result handling. The ad only lands in MADAdController's
            // cache.
            MADAdController.getInstance().loadAdmobNativeAd(context, admob_ad_unit_id, new MADAdController.AdLoadCallBack() {


                @Override
                public void AdStart() {

                }

                @Override
                public void AdImpression() {

                }

                @Override
                public void AdClosed() {
                    // Each close starts another preload of the same id, so the chain keeps going
                    // for as long as ads are shown and closed.
                    preLoadAdmobNativeAd(context, admob_ad_unit_id);

                }

                @Override
                public void AdLoaded(Object object) {

                }

                @Override
                public void AdClicked() {

                }

                @Override
                public void AdOpened() {

                }

                @Override
                public void AdFailed(String errorMsg) {

                }
            }, false, NativeAdOptions.ADCHOICES_BOTTOM_LEFT);
        } else {
            Log.e(TAG, "preLoadInterstitialAd: " + admob_ad_unit_id);
        }
    }

    public boolean isShowAd() {
        // isToggle returns true for every tag, so the result rests only on the device check.
        if (isToggle("global_toggle") && isToggle("google_toggle")) {
            // ads are not shown on this one device model
            return !Build.BRAND.toLowerCase().equals("huawei") || !"FRD-L04".equals(Build.MODEL);
        }
        return false;
    }

    /**
     * Returns true whatever tag is passed.
     */
    public boolean isToggle(String specified_ads_json_tag) {
        return true;
    }

    /**
     * Builds a view for a native ad. App-install and content ads each get their own layout, and
     * any other type gives null.
     */
    public View wrapAdView(Context context, Object nativeAd) {
        // Any exception thrown while inflating or binding, including one from a missing title,
        // body or CTA view, is caught and turns into a null return.
        try {
            if (nativeAd instanceof NativeAppInstallAd) {
                // Inflated with a null root, so the view is not attached; the caller must add it
                // to a parent.
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.splash_ad_admob_app_install_ad_view, null, false);

                TextView nativeAdTitle = nativeAppInstallAdView.findViewById(R.id.nativeAdTitle);
                MediaView mediaView = nativeAppInstallAdView.findViewById(R.id.nativeAdMedia);
                ImageView nativeAdIcon = nativeAppInstallAdView.findViewById(R.id.nativeAdIcon);
                TextView cta = nativeAppInstallAdView.findViewById(R.id.nativeAdCallToAction);
                TextView description = nativeAppInstallAdView.findViewById(R.id.nativeAdBody);

                NativeAd.Image icon = ((NativeAppInstallAd) nativeAd).getIcon();
                nativeAdTitle.setText(((NativeAppInstallAd) nativeAd).getHeadline());

                // Icon and icon view are optional; if either is missing, the image is not set and
                // binding goes on.
                if (icon != null && nativeAdIcon != null) {
                    nativeAdIcon.setImageDrawable(icon.getDrawable());
                }
                cta.setText(((NativeAppInstallAd) nativeAd).getCallToAction());
                description.setText(((NativeAppInstallAd) nativeAd).getBody());

                // The CTA text view is passed to AnimUtils.registerFloatingViewAnimator with true
                // before it is registered as the call-to-action view.
                AnimUtils.registerFloatingViewAnimator(cta, true);

                nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
                nativeAppInstallAdView.setIconView(nativeAdIcon);
                nativeAppInstallAdView.setCallToActionView(cta);
                nativeAppInstallAdView.setBodyView(description);
                nativeAppInstallAdView.setMediaView(mediaView);

                // setNativeAd comes after every asset view is registered, so the SDK can map each
                // view to its asset.
                nativeAppInstallAdView.setNativeAd(((NativeAppInstallAd) nativeAd));
                return nativeAppInstallAdView;
            } else if (nativeAd instanceof NativeContentAd) {
                NativeContentAdView nativeContentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.splash_ad_admob_app_content_ad_view, null, false);
                TextView nativeAdTitle = nativeContentAdView.findViewById(R.id.nativeAdTitle);
                ImageView nativeAdIcon = nativeContentAdView.findViewById(R.id.nativeAdIcon);
                // Content ads have a logo rather than an icon; it is shown in the same icon view
                // and registered as the logo view.
                NativeAd.Image icon = ((NativeContentAd) nativeAd).getLogo();
                TextView cta = nativeContentAdView.findViewById(R.id.nativeAdCallToAction);
                TextView description = nativeContentAdView.findViewById(R.id.nativeAdBody);
                MediaView mediaView = nativeContentAdView.findViewById(R.id.nativeAdMedia);

                nativeAdTitle.setText(((NativeContentAd) nativeAd).getHeadline());
                if (icon != null && nativeAdIcon != null) {
                    nativeAdIcon.setImageDrawable(icon.getDrawable());
                }
                cta.setText(((NativeContentAd) nativeAd).getCallToAction());
                description.setText(((NativeContentAd) nativeAd).getBody());
                AnimUtils.registerFloatingViewAnimator(cta, true);

                nativeContentAdView.setHeadlineView(nativeAdTitle);
                nativeContentAdView.setLogoView(nativeAdIcon);
                nativeContentAdView.setCallToActionView(cta);
                nativeContentAdView.setBodyView(description);
                nativeContentAdView.setMediaView(mediaView);

                nativeContentAdView.setNativeAd(((NativeContentAd) nativeAd));
                return nativeContentAdView;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Reached when nativeAd is neither an app-install nor a content ad, including when it is
        // null.
        return null;
    }

}
