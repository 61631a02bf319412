/*
 * Loads, caches and hands out ads from Google Mobile Ads (AdMob interstitials, native app-install
 * and content ads, Ad Exchange publisher views, rewarded video) and Facebook Audience Network
 * (native banner ads and banner views). Loaded ads are kept in static concurrent maps keyed by ad
 * unit or placement id. The shared sAdStateMap, guarded by AD_STATE_LOCK, marks a key LOADING or
 * LOADED so that repeated load calls for the same id do not start duplicate requests. The usual
 * order is: call a load method, wait for AdLoadCallBack.AdLoaded, take the ad with the matching
 * get method (which removes both the ad and its state), then bind it to views with a populate or
 * wrap method. Most entry points first check MADConfig.getAdEnabled, and several of them call
 * releaseAll when ads are disabled, which destroys cached ads and clears all state.
 */
package com.obtetix.lib.ad.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obtetix.lib.ad.MADApp;
import com.obtetix.lib.ad.MADConfig;
import com.obtetix.lib.ad.R;
import com.obtetix.lib.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MADAdController {
    public static final String TAG = "MADAdController";
    /**
     * Facebook banner AdViews keyed by placement id. loadFbNonNativeAd fills this map when a view
     * loads, and getFbNonNativeAd and releaseAll empty it.
     */
    public static ConcurrentHashMap<String, AdView> sFbNonNativeAdView = new ConcurrentHashMap<>();
    /**
     * Facebook native banner ads keyed by placement id. loadFbNativeBannerAd fills this map, and
     * getFbNativeBannerAd and releaseAll empty it.
     */
    public static ConcurrentHashMap<String, NativeBannerAd> sFbNativeBannerAd = new ConcurrentHashMap<>();
    /**
     * Holds both NativeAppInstallAd and NativeContentAd values under the AdMob ad unit id.
     * releaseAll relies on every value being one of these two types when it casts them to destroy
     * them.
     */
    public static ConcurrentHashMap<String, NativeAd> sAdmobNativeAdHashMap = new ConcurrentHashMap<>();
    /**
     * Interstitials keyed by ad unit id. An entry is stored only after a successful load and stays
     * after show, so requestNewInterstitial can reload the same instance later.
     */
    public static ConcurrentHashMap<String, InterstitialAd> sInterstitialAdConcurrentHashMap = new ConcurrentHashMap<>();
    /**
     * Ad Exchange publisher views keyed by ad unit id. An entry is written only when a view loads
     * and is removed by getAdExchangeAdView.
     */
    public static ConcurrentHashMap<String, PublisherAdView> sAdExchangeMap = new ConcurrentHashMap<>();
    /**
     * A key with no entry means idle. LOADING blocks new requests, and LOADED makes a load call
     * replay the cached ad instead of requesting again. Interstitial and rewarded loads never
     * touch this map.
     */
    public static ConcurrentHashMap<String, ADState> sAdStateMap = new ConcurrentHashMap<>();
    /**
     * Guards check-then-put sequences on sAdStateMap. ConcurrentHashMap makes single operations
     * atomic, but not a get followed by a put, so two threads could both see "no state" without
     * this lock.
     */
    public static final Object AD_STATE_LOCK = new Object();

    /**
     * One rewarded video instance is shared by every caller. The Activity passed on the first call
     * creates it, and later calls reuse it whatever Activity they pass.
     */
    public RewardedVideoAd mRewardedVideoAd;

    @NonNull
    private RewardedVideoAd getRewardedVideoAdInstance(@NonNull Activity activity) {
        if (mRewardedVideoAd != null) {
            return mRewardedVideoAd;
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        return mRewardedVideoAd;
    }

    /**
     * Returns true only when ads are enabled, the build is not OEM and the cache holds a non-null
     * value for adId. A raw Map is used so that every ad cache can share this check.
     */
    private boolean isAdLoaded(@NonNull String adId, @NonNull Map adCache) {
        if (!MADConfig.getAdEnabled()) {
            return false;
        }
        if (!MADConfig.getIsOEM() && adCache.get(adId) != null) {
            return true;
        }
        return false;
    }

    /**
     * 填充fb banner ad 广告view，负责
     *
     * @param nativeAd   fb NativeAd
     * @param adRootView 填充广告内容的的布局view
     */
    public static void populateFBNativeBannerAdView(NativeBannerAd nativeAd, FrameLayout adRootView, boolean autoReload) {
        // Detaches the ad from any view it was registered with before, so that an already shown ad
        // can be bound again to this root.
        nativeAd.unregisterView();
        // adRootView must contain a NativeAdLayout with id native_ad_container, and all child
        // views are looked up inside it. If an id is missing, the lookup returns null and a later
        // setText or addView throws.
        NativeAdLayout nativeAdLayout = adRootView.findViewById(R.id.native_ad_container);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.mad_native_ad_title);
        TextView nativeAdSubtitle = nativeAdLayout.findViewById(R.id.mad_native_ad_subtitle);
        TextView nativeAdCallToAction = nativeAdLayout.findViewById(R.id.mad_native_ad_call_to_action);
        AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.mad_native_ad_icon);
        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        // The options view uses the application context from MADApp, not the context of the root
        // view.
        AdOptionsView adOptionsView = new AdOptionsView(MADApp.getContext(), nativeAd, nativeAdLayout,
                AdOptionsView.Orientation.VERTICAL, 6);
        adOptionsView.setSingleIcon(true);
        adOptionsView.setIconColor(Color.parseColor("#00afce"));
        adOptionsView.setIconSizeDp(6);
        // Clearing the container first keeps repeated populate calls on the same root from
        // stacking several AdChoices icons. The new icon always goes in at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSubtitle.setText(nativeAd.getAdBodyText());
        // INVISIBLE rather than GONE, so the layout keeps its space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Title, subtitle, call to action and icon all trigger the ad click. The icon view is also
        // passed separately as the icon slot.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdSubtitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        nativeAd.registerViewForInteraction(adRootView, nativeAdIcon, clickableViews);
    }

    /**
     * 填充admob 广告view，负责
     *
     * @param nativeAppInstallAd 目前使用广告类型{@link NativeAppInstallAd}
     * @param adView             填充广告内容的的布局view
     */
    public static void populateNativeAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Passes false, so only the call-to-action text view is registered as the click target,
        // not the whole root.
        populateNativeAdView(nativeAppInstallAd, adView, false);
    }

    /**
     * Reloads an interstitial that is already cached for this id. It never creates one, so an id
     * that has not loaded successfully at least once is ignored. When ads are disabled it calls
     * releaseAll instead.
     */
    public static void requestNewInterstitial(String admob_ad_unit_id) {
        if (!MADConfig.getAdEnabled()) {
            getInstance().releaseAll();
            return;
        }
        if (sInterstitialAdConcurrentHashMap != null
                && sInterstitialAdConcurrentHashMap.containsKey(admob_ad_unit_id)
                && sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id) != null) {
            InterstitialAd interstitialAd = sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id);
            // Requests a new ad only when the cached instance is neither loaded nor loading, so a
            // loaded ad is not thrown away and an in-flight request is not doubled.
            if (!interstitialAd.isLoaded()) {
                boolean isLoading = sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).isLoading();
                if (!isLoading) {
                    sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    public static void showAdAndLaunchPackage(Context context, Intent mainIntent, String landingPackageName) {
        if (!MADConfig.getAdEnabled()) {
            return;
        }
        // The target package goes into the "launchPackage" extra, for the started activity to
        // read. The launch itself goes through the native launcher ad id.
        mainIntent.putExtra("launchPackage", landingPackageName);
        getInstance().showInterstitialAdWithIntent(context, MADConfig.getAdmobNativeLauncherAdId(), mainIntent);
    }

    /**
     * Takes the ad id from the source intent's "ExtraAdId" extra. Nothing happens if the source is
     * null, has no extras, or the id is empty, and the boolean result of the show call is dropped.
     */
    public static void showAdByIntent(Context context, Intent destIntent, Intent sourceIntent) {

        if (!MADConfig.getAdEnabled()) {
            return;
        }
        if (sourceIntent != null && sourceIntent.getExtras() != null) {
            if (sourceIntent.hasExtra("ExtraAdId")) {
                String adUnitId = sourceIntent.getStringExtra("ExtraAdId");
                if (!TextUtils.isEmpty(adUnitId)) {
                    getInstance().showInterstitialAdWithIntent(context, adUnitId, destIntent);
                }
            }
        }

    }

    /**
     * Holder idiom. The instance is created when getInstance first touches this class, and class
     * initialization runs once, so concurrent first calls get the same object.
     */
    public static class SingletonHolder {
        public static final MADAdController instance = new MADAdController();
    }

    public static MADAdController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Base class with empty methods, so callers override only the events they care about. AdLoaded
     * receives whichever ad object the load method produced: InterstitialAd, a native ad,
     * NativeBannerAd, AdView or PublisherAdView.
     */
    public static class AdLoadCallBack {
        public void AdStart() {
        }

        public void AdLoaded(Object ad) {
        }

        public void AdOpened() {
        }

        public void AdClicked() {
        }

        public void AdImpression() {
        }

        public void AdClosed() {
        }

        public void AdFailed(String msg) {
        }
    }

    /**
     * Same events as AdLoadCallBack. registerPreAdLoadInterstitialListener uses it as the outer
     * listener that receives results forwarded from both the native and the fallback interstitial
     * load.
     */
    public static class SimpleLoadCallBack {
        public void AdLoaded(Object ad) {
        }

        public void AdOpened() {
        }

        public void AdClicked() {
        }

        public void AdImpression() {
        }

        public void AdClosed() {
        }

        public void AdFailed(String msg) {
        }

        public void AdStart() {
        }
    }

    /**
     * Unlike isAdLoaded, this does not check the OEM flag. It returns true only when a cached
     * instance exists for the id and reports isLoaded.
     */
    public boolean checkInterstitialLoaded(@NonNull String admob_ad_unit_id) {
        if (!MADConfig.getAdEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(admob_ad_unit_id)) {
            return false;
        }
        if (sInterstitialAdConcurrentHashMap != null
                && sInterstitialAdConcurrentHashMap.containsKey(admob_ad_unit_id)
                && sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id) != null) {
            return sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).isLoaded();
        }
        return false;

    }

    public boolean isAdExchangeLoaded(@NonNull String placementId) {
        return isAdLoaded(placementId, sAdExchangeMap);
    }

    @Nullable
    public PublisherAdView getAdExchangeAdView(@NonNull String placementId) {
        if (!MADConfig.getAdEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId) || MADConfig.getIsOEM()) {
            return null;
        }
        if (sAdExchangeMap == null || !sAdExchangeMap.containsKey(placementId) || sAdExchangeMap.get(placementId) == null) {
            return null;
        }
        // State is removed under the lock before the view is removed from its map. Either way the
        // id ends up idle.
        synchronized (AD_STATE_LOCK) {
            sAdStateMap.remove(placementId);
        }
        return sAdExchangeMap.remove(placementId);
    }

    /**
     * Take-once getter. Removing the state lets the next loadAdmobNativeAd or preLoadAdmobNativeAd
     * for this id start a new request instead of replaying the ad that was just handed out.
     */
    public NativeAd getAdmobNativeAd(String admob_ad_unit_id) {
        if (!MADConfig.getAdEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(admob_ad_unit_id) || MADConfig.getIsOEM()) {
            return null;
        }
        if (sAdmobNativeAdHashMap == null
                || !sAdmobNativeAdHashMap.containsKey(admob_ad_unit_id)
                || sAdmobNativeAdHashMap.get(admob_ad_unit_id) == null) {
            return null;
        }
        // Cleared under the lock so that a concurrent load call checking the state sees either
        // LOADED, with the ad still cached, or no state at all.
        synchronized (AD_STATE_LOCK) {
            sAdStateMap.remove(admob_ad_unit_id);
        }
        return sAdmobNativeAdHashMap.remove(admob_ad_unit_id);
    }

    public boolean isAdmobNativeAdLoaded(@NonNull String placementId) {
        return isAdLoaded(placementId, sAdmobNativeAdHashMap);
    }

    /**
     * Take-once getter for native banner ads. It follows the same rules as getAdmobNativeAd: null
     * when disabled, empty, OEM or not cached, and the state is cleared so the id can be loaded
     * again.
     */
    public NativeBannerAd getFbNativeBannerAd(String placement_id) {
        if (!MADConfig.getAdEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(placement_id) || MADConfig.getIsOEM()) {
            return null;
        }
        if (sFbNativeBannerAd == null
                || !sFbNativeBannerAd.containsKey(placement_id)
                || sFbNativeBannerAd.get(placement_id) == null) {
            return null;
        }
        synchronized (AD_STATE_LOCK) {
            sAdStateMap.remove(placement_id);
        }
        return sFbNativeBannerAd.remove(placement_id);
    }

    public boolean isFbNativeBannerAdLoaded(@NonNull String placementId) {
        return isAdLoaded(placementId, sFbNativeBannerAd);
    }

    /**
     * Take-once getter for Facebook banner views, with the same null cases and state clearing as
     * the other getters.
     */
    public AdView getFbNonNativeAd(String placement_id) {
        if (!MADConfig.getAdEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(placement_id) || MADConfig.getIsOEM()) {
            return null;
        }
        if (sFbNonNativeAdView == null
                || !sFbNonNativeAdView.containsKey(placement_id)
                || sFbNonNativeAdView.get(placement_id) == null) {
            return null;
        }
        synchronized (AD_STATE_LOCK) {
            sAdStateMap.remove(placement_id);
        }
        return sFbNonNativeAdView.remove(placement_id);
    }

    /**
     * 加载admob 插屏广告，加载完毕后保存在map里。
     *
     * @param context
     * @param admob_ad_unit_id 配置里提供
     * @param needReload       广告关闭后是否重新加载
     * @param callBack         回调接口
     */
    public void getLoadAdmobInterstitialAd(Context context, @NonNull final String admob_ad_unit_id,
                                           final boolean needReload, final AdLoadCallBack callBack) {
        // Disabled ads release every cache and report "Ad Not Enabled" before any request is made.
        if (!MADConfig.getAdEnabled()) {
            releaseAll();
            if (callBack != null) {
                callBack.AdFailed("Ad Not Enabled");
            }
            return;
        }
        if (TextUtils.isEmpty(admob_ad_unit_id) || context == null) {
            if (callBack != null) {
                callBack.AdFailed("context or admob_ad_unit_id is null");
            }
            return;
        }
        // A new instance is made on every call, using the application context so that the cached
        // ad does not hold an Activity. It replaces any earlier instance for this id only once it
        // loads.
        final InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(admob_ad_unit_id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (callBack != null) {
                    // The callback runs before the map put. Code inside AdLoaded that calls
                    // checkInterstitialLoaded for this id may still see the earlier entry, or no
                    // entry at all.
                    callBack.AdLoaded(interstitialAd);
                }
                if (sInterstitialAdConcurrentHashMap != null) {
                    sInterstitialAdConcurrentHashMap.put(admob_ad_unit_id, interstitialAd);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                String errorMsg;
                // Turns the AdRequest error constants into short names for the log and the
                // callback. Any other code is reported as "UNKNOWN".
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
                if (needReload) {
                    requestNewInterstitial(admob_ad_unit_id);
                }
            }
        });
        // AdStart fires right after the request is issued, before any load result arrives.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (callBack != null) {
                callBack.AdStart();
            }
        } else if (callBack != null) {
            callBack.AdFailed("InterstitialAd is not init");
        }
    }

    /**
     * if fb has loaded;
     *
     * @param placementId fb ad_id
     * @see AdLoadCallBack
     */

    public boolean isFbNonNativeAdLoaded(@NonNull String placementId) {
        return isAdLoaded(placementId, sFbNonNativeAdView);
    }

    /**
     * load Admob ad with the given builder;
     *
     * @param isTestDevice true for debug.
     * @return false if ads are not enabled.
     */
    public boolean loadAdMobAd(@NonNull AdLoader.Builder adLoaderBuilder, boolean isTestDevice) {
        if (!MADConfig.getAdEnabled()) {
            releaseAll();
            return false;
        }
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Test devices get the fixed device id added to the request; MADConfig.getIsDebug supplies
        // this flag at the call sites below.
        if (isTestDevice) {
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(adRequestBuilder.build());
        return true;
    }

    /**
     * @see NativeAppInstallAdView
     */
    public void loadAdmobNativeAd(Context context, String provider_ad_id,
                                  AdLoadCallBack callBack, boolean autoReload) {
        // Uses the bottom-left AdChoices placement.
        loadAdmobNativeAd(context, provider_ad_id, callBack, autoReload, NativeAdOptions.ADCHOICES_BOTTOM_LEFT);
    }

    /**
     * @see {@link #populateFBNativeBannerAdView(NativeBannerAd, FrameLayout, boolean)}
     */
    public void loadFbNativeBannerAd(Context context, String placement_id,
                                     final AdLoadCallBack callBack, final boolean autoReload) {
        // Disabled ads release every cache and report "Ad Not Enabled" before any state is
        // touched.
        if (!MADConfig.getAdEnabled()) {
            releaseAll();
            if (callBack != null) {
                callBack.AdFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(placement_id)) {
            if (callBack != null) {
                callBack.AdFailed("context is null or placement_id is't exist");
            }
            return;
        }
        ADState currState;
        // The get and put happen under one lock. If two calls arrive for id "p", the first sees
        // null and marks LOADING, and the second sees LOADING and gets AdFailed("ad is still
        // loading").
        synchronized (AD_STATE_LOCK) {
            currState = sAdStateMap.get(placement_id);
            if (currState == null) {
                //同一状态广告不重复请求
                sAdStateMap.put(placement_id, ADState.LOADING);
            }
        }
        // LOADED replays AdLoaded with the cached ad without removing it. LOADING only reports a
        // failure. Both return without a new request.
        if (currState != null) {
            switch (currState) {
                case LOADING:
                    if (callBack != null) {
                        callBack.AdFailed("ad is still loading");
                    }
                    break;
                case LOADED:
                    if (callBack != null) {
                        callBack.AdLoaded(sFbNativeBannerAd.get(placement_id));
                    }
                    break;
            }
            return;
        }
        final NativeBannerAd nativeAd = new NativeBannerAd(context, placement_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Removing the state on error lets the next call for this id try again instead of
            // being held at LOADING.
            @Override
            public void onError(Ad ad, AdError adError) {
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.remove(placement_id);
                }
                if (callBack != null) {
                    callBack.AdFailed("admob has Failed, errorCode: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If ads were disabled while the request was in flight, the loaded ad is not
                // cached and releaseAll clears every state, including this id's LOADING mark.
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    if (callBack != null) {
                        callBack.AdFailed("Ad Not Enabled");
                    }
                    return;
                }
                // The ad is cached before the state becomes LOADED, so any caller that sees LOADED
                // also finds the ad in the map.
                sFbNativeBannerAd.put(placement_id, nativeAd);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(placement_id, ADState.LOADED);
                }
                if (callBack != null) {
                    callBack.AdLoaded(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (callBack != null) {
                    callBack.AdClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (callBack != null) {
                    callBack.AdImpression();
                }
                // Reloading passes no callback. If the ad is still cached as LOADED, the new call
                // hits the LOADED branch and does nothing, so a real new request starts only after
                // getFbNativeBannerAd has taken the ad and cleared the state.
                if (autoReload) {
                    MADAdController.this.loadFbNativeBannerAd(context, placement_id, null, autoReload);
                }
            }
        });
        nativeAd.loadAd();
    }

    public void loadFbNonNativeAd(Context context, String placement_id, final AdLoadCallBack callBack,
                                  com.facebook.ads.AdSize adSize, final boolean autoReload) {
        // Same state protocol as loadFbNativeBannerAd, but for banner AdViews of the given size.
        if (!MADConfig.getAdEnabled()) {
            releaseAll();
            if (callBack != null) {
                callBack.AdFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(placement_id)) {
            if (callBack != null) {
                callBack.AdFailed("context is null or placement_id is't exist");
            }
            return;
        }
        ADState currState;
        // Marks the id LOADING under the lock, so concurrent calls for the same placement start
        // one request and the others get "ad is still loading".
        synchronized (AD_STATE_LOCK) {
            currState = sAdStateMap.get(placement_id);
            if (currState == null) {
                sAdStateMap.put(placement_id, ADState.LOADING);
            }
        }
        if (currState != null) {
            switch (currState) {
                case LOADING:
                    if (callBack != null) {
                        callBack.AdFailed("ad is still loading");
                    }
                    break;
                case LOADED:
                    if (callBack != null) {
                        callBack.AdLoaded(sFbNonNativeAdView.get(placement_id));
                    }
                    break;
            }
            return;
        }
        final AdView adView = new AdView(context, placement_id, adSize);
        adView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.remove(placement_id);
                }
                if (callBack != null) {
                    callBack.AdFailed("admob has Failed, errorCode: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ads disabled during loading: the view is not cached, and releaseAll clears
                // state.
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    if (callBack != null) {
                        callBack.AdFailed("Ad Not Enabled");
                    }
                    return;
                }
                // Cached before LOADED is set, for the same reason as in the native banner load.
                sFbNonNativeAdView.put(placement_id, adView);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(placement_id, ADState.LOADED);
                }
                if (callBack != null) {
                    callBack.AdLoaded(adView);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (callBack != null) {
                    callBack.AdClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (callBack != null) {
                    callBack.AdImpression();
                }
                if (autoReload) {
                    // The reload reuses the same size and, like the native banner reload, only
                    // starts a request once the cached view has been taken.
                    MADAdController.this.loadFbNonNativeAd(context, placement_id, null, adSize, autoReload);
                }
            }
        });
        adView.loadAd();
    }

    public void loadRewardedVideoAd(@NonNull Activity activity, @NonNull String wlp_ad_unit_id) {
        // The request goes through the shared instance, so a listener set with
        // setRewardedVideoAdListener receives its result.
        getRewardedVideoAdInstance(activity).loadAd(wlp_ad_unit_id, new AdRequest.Builder().build());
    }

    public void notifyRewardedVideoAdDestroy(@NonNull Activity activity) {
        // Destroy, pause and resume are given the application context from MADApp. The Activity
        // argument matters only if the shared instance does not exist yet.
        getRewardedVideoAdInstance(activity).destroy(MADApp.getContext());
    }

    public void notifyRewardedVideoAdPause(@NonNull Activity activity) {
        getRewardedVideoAdInstance(activity).pause(MADApp.getContext());
    }

    public void notifyRewardedVideoAdResume(@NonNull Activity activity) {
        getRewardedVideoAdInstance(activity).resume(MADApp.getContext());
    }

    /**
     * 预加载admob 插屏广告。建议在app splash页面调用。 开发者可调用这个方法，在需要弹出admob
     * 插屏广告的时候提前在后台进行加载，并把加载完毕的admob 插屏广告保存在map里，
     * 这样可以降低用户的等待时间。
     *
     * @param context
     * @param admob_ad_unit_id 配置里提供
     * @param needReload       是否需要重复加载
     * @see #showAdmobInterstitialAd(String)
     */
    public void preLoadAdmobInterstitialAd(Context context, @NonNull String admob_ad_unit_id, boolean needReload) {
        // Logs the id and returns on bad input. The enabled check and the actual load are left to
        // getLoadAdmobInterstitialAd, called with no callback.
        if (TextUtils.isEmpty(admob_ad_unit_id) || context == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + admob_ad_unit_id);
            return;
        }
        getLoadAdmobInterstitialAd(context, admob_ad_unit_id, needReload, null);
    }

    public void preLoadAdmobNativeAd(Context context, @NonNull String admob_ad_unit_id) {
        // Preloads a native ad with no callback. Results reach callers only through the cache and
        // the state map.
        if (!MADConfig.getAdEnabled()) {
            releaseAll();
            return;
        }
        if (TextUtils.isEmpty(admob_ad_unit_id) || context == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + admob_ad_unit_id);
            return;
        }
        // Both LOADING and LOADED stop the preload. Only an idle id is marked LOADING and
        // requested, so a preload never replaces an ad already cached.
        synchronized (AD_STATE_LOCK) {
            ADState state = sAdStateMap.get(admob_ad_unit_id);
            if (state != null) {
                switch (state) {
                    case LOADING:
                    case LOADED:
                        return;
                }
            } else {
                sAdStateMap.put(admob_ad_unit_id, ADState.LOADING);
            }
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, admob_ad_unit_id);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    return;
                }
                // Cached before LOADED is set, so a caller seeing LOADED finds the ad.
                sAdmobNativeAdHashMap.put(admob_ad_unit_id, nativeAppInstallAd);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(admob_ad_unit_id, ADState.LOADED);
                }
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    return;
                }
                sAdmobNativeAdHashMap.put(admob_ad_unit_id, nativeContentAd);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(admob_ad_unit_id, ADState.LOADED);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
            }

            // A failed preload is only logged here, and the state map is not touched in this
            // listener.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "preload onAdFailedToLoad! errorCode:: " + errorCode + " ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "AdColose");
                // Closing the ad starts another preload for the same id. It goes ahead only if the
                // id is idle by then.
                preLoadAdmobNativeAd(context, admob_ad_unit_id);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build());
        loadAdMobAd(builder, MADConfig.getIsDebug());
    }

    public void registerPreAdLoadInterstitialListener
            (Context context, @Nullable String admob_native_ad_unit_id, final SimpleLoadCallBack callBack) {
        // Uses the bottom-left AdChoices placement for the native ad.
        registerPreAdLoadInterstitialListener(context, admob_native_ad_unit_id, callBack, NativeAdOptions.ADCHOICES_BOTTOM_LEFT);
    }

    /**
     * Interstitials only lose their listener, so they no longer report load or close events.
     * Native and Facebook ads are destroyed, each map is cleared, and the state map is cleared
     * last under the lock.
     */
    public void releaseAll() {
        if (sInterstitialAdConcurrentHashMap != null && !sInterstitialAdConcurrentHashMap.isEmpty()) {
            for (InterstitialAd interstitialAd : sInterstitialAdConcurrentHashMap.values()) {
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                }
            }
            sInterstitialAdConcurrentHashMap.clear();
        }
        if (sAdmobNativeAdHashMap != null && !sAdmobNativeAdHashMap.isEmpty()) {
            for (NativeAd nativeAd : sAdmobNativeAdHashMap.values()) {
                // ConcurrentHashMap cannot hold null values, so the else branch always receives a
                // non-null ad, and it is a NativeContentAd because only the two native types are
                // ever stored here.
                if (nativeAd instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) nativeAd).destroy();
                } else {
                    ((NativeContentAd) nativeAd).destroy();
                }
            }
            sAdmobNativeAdHashMap.clear();
        }
        if (sFbNativeBannerAd != null && !sFbNativeBannerAd.isEmpty()) {
            for (NativeBannerAd bannerAd : sFbNativeBannerAd.values()) {
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
            }
            sFbNativeBannerAd.clear();
        }
        if (sFbNonNativeAdView != null && !sFbNonNativeAdView.isEmpty()) {
            for (AdView adView : sFbNonNativeAdView.values()) {
                if (adView != null) {
                    adView.destroy();
                }
            }
            sFbNonNativeAdView.clear();
        }
        synchronized (AD_STATE_LOCK) {
            sAdStateMap.clear();
        }
    }

    public void setRewardedVideoAdListener(@NonNull Activity activity, @Nullable RewardedVideoAdListener listener) {
        // A null listener clears the listener on the shared instance.
        getRewardedVideoAdInstance(activity).setRewardedVideoAdListener(listener);
    }

    /**
     * 当admob插屏广告已经在加载完毕。所以调用的时候可以快速show. 当admob 插屏广告没有提前被加载，
     * 可以调用{link{@link #preLoadAdmobInterstitialAd(Context, String ,true)}}
     * 来加载，加载完毕后，可以再次调用此方法弹出广告。
     *
     * @param admob_ad_unit_id
     * @return 若加载完广告（isLoaded）。则必返回true。否则返回false.（正常情况下必返回true)
     */
    public boolean showAdmobInterstitialAd(@NonNull String admob_ad_unit_id) {
        // The instance stays in the map after show, so requestNewInterstitial, for example when
        // needReload is set, can reload it for the next call.
        if (!MADConfig.getAdEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(admob_ad_unit_id)) {
            return false;
        }
        // checkInterstitialLoaded repeats the enabled and empty checks and also confirms the
        // instance reports isLoaded before show is called.
        if (checkInterstitialLoaded(admob_ad_unit_id)) {
            sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id).show();
            return true;
        }
        return false;
    }

    /**
     * 启动activity的同时弹出广告进行曝光
     *
     * @param context         必须为{@link Activity}Context
     * @param ad_id           配置中提供
     * @param startIntent     必须添加flag:{@link Intent#FLAG_ACTIVITY_NEW_TASK}
     * @param isAvailableBack 弹窗之后，点击物理返回键可以回到当前页面，若为false，可能会回到其它页面，无法返回当前页面。
     * @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    public boolean showInterstitialAdWithIntent(Context context, String ad_id, Intent startIntent, boolean isAvailableBack) {
        // Returns false and starts no activity when ads are disabled.
        if (!MADConfig.getAdEnabled()) {
            return false;
        }
        // OEM builds show the launcher interstitial if one is loaded, but always return false and
        // never start startIntent.
        if (MADConfig.getIsOEM()) {
            showAdmobInterstitialAd(MADConfig.getAdmobInterstitialLauncherAdId());
            return false;
        }
        if (context == null || TextUtils.isEmpty(ad_id) || startIntent == null) {
            return false;
        }
        // A cached native ad under ad_id means the target activity can show it, so the intent is
        // started with the "extra_show_brand" extra and NEW_TASK is added. The native ad itself
        // stays in the cache.
        if (sAdmobNativeAdHashMap.containsKey(ad_id) && sAdmobNativeAdHashMap.get(ad_id) != null) {
            startIntent.putExtra("extra_show_brand", isAvailableBack);
            context.startActivity(startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        // Otherwise the default splash interstitial is shown and startIntent is not started. For
        // example, with no native ad cached for "X" and a loaded splash interstitial, the
        // interstitial shows and true is returned, but no activity is launched.
        return showAdmobInterstitialAd(MADConfig.getAdmobSplashInsDefaultAdId());
    }

    /**
     * 启动activity的同时弹出广告进行曝光
     *
     * @param activity        启动页面的{@link Activity}
     * @param ad_id           配置中提供
     * @param startIntent     必须添加flag:{@link Intent#FLAG_ACTIVITY_NEW_TASK}
     * @param isAvailableBack 弹窗之后，点击物理返回键可以回到当前页面，若为false，可能会回到其它页面，无法返回当前页面。
     * @param requestCode     本次请求的code值
     * @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    public boolean showInterstitialAdWithIntentForResult(@NonNull Activity activity, String ad_id, Intent startIntent, boolean isAvailableBack, int requestCode) {

        // Same decision path as showInterstitialAdWithIntent, but it launches through
        // startActivityForResult on the given Activity and does not add NEW_TASK.
        if (!MADConfig.getAdEnabled()) {
            return false;
        }
        if (MADConfig.getIsOEM()) {
            showAdmobInterstitialAd(MADConfig.getAdmobInterstitialLauncherAdId());
            return false;
        }
        // The activity is @NonNull, so only the id and intent are checked.
        if (TextUtils.isEmpty(ad_id) || startIntent == null) {
            return false;
        }
        if (sAdmobNativeAdHashMap.containsKey(ad_id) && sAdmobNativeAdHashMap.get(ad_id) != null) {
            startIntent.putExtra("extra_show_brand", isAvailableBack);
            activity.startActivityForResult(startIntent, requestCode);
            return true;
        }
        return showAdmobInterstitialAd(MADConfig.getAdmobSplashInsDefaultAdId());
    }

    public void showRewardedVideoAd(@NonNull Activity activity) {
        // Shows the shared instance; isRewardedVideoAdLoaded can be used first to check it has an
        // ad.
        getRewardedVideoAdInstance(activity).show();
    }

    public boolean isRewardedVideoAdLoaded(@NonNull Activity activity) {
        return getRewardedVideoAdInstance(activity).isLoaded();
    }

    /**
     * Builds a ready-made view for an AdMob native ad. It returns null for any other object type
     * and for any exception, such as a missing view in the layout, which is caught and printed.
     */
    public View wrapAdView(Context context, Object nativeObj){
        try {
            if (nativeObj instanceof NativeAppInstallAd) {
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.mad_splash_ad_admob_app_install_ad_view, null, false);
                TextView adTitle = nativeAppInstallAdView.findViewById(R.id.nativeAdTitle);
                ImageView adIcon = nativeAppInstallAdView.findViewById(R.id.nativeAdIcon);
                TextView adAction = nativeAppInstallAdView.findViewById(R.id.nativeAdCallToAction);
                TextView adBody = nativeAppInstallAdView.findViewById(R.id.nativeAdBody);
                MediaView adMedia = nativeAppInstallAdView.findViewById((R.id.nativeAdMedia));
                NativeAd.Image icon = ((NativeAppInstallAd) nativeObj).getIcon();
                // Only the icon is null-checked. A missing title, action or body view throws, and
                // the catch then returns null.
                if (icon != null && adIcon != null) {
                    adIcon.setImageDrawable(icon.getDrawable());
                }
                adTitle.setText(((NativeAppInstallAd) nativeObj).getHeadline());
                adAction.setText(((NativeAppInstallAd) nativeObj).getCallToAction());
                adBody.setText(((NativeAppInstallAd) nativeObj).getBody());
                // The call-to-action view gets the floating animation from AnimUtils before it is
                // registered.
                AnimUtils.registerFloatingViewAnimator(adAction, true);
                nativeAppInstallAdView.setHeadlineView(adTitle);
                nativeAppInstallAdView.setIconView(adIcon);
                nativeAppInstallAdView.setCallToActionView(adAction);
                nativeAppInstallAdView.setBodyView(adBody);
                nativeAppInstallAdView.setMediaView(adMedia);
                // setNativeAd comes after all asset views are set, so the SDK registers them
                // together with the ad.
                nativeAppInstallAdView.setNativeAd((NativeAppInstallAd) nativeObj);
                return nativeAppInstallAdView;
            } else if (nativeObj instanceof NativeContentAd) {
                NativeContentAdView nativeContentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.mad_splash_ad_admob_app_content_ad_view, null, false);
                TextView adTitle = nativeContentAdView.findViewById(R.id.nativeAdTitle);
                ImageView adIcon = nativeContentAdView.findViewById(R.id.nativeAdIcon);
                // Content ads have no app icon, so their logo image fills the same icon view and
                // is registered as the logo view.
                NativeAd.Image icon = ((NativeContentAd) nativeObj).getLogo();
                TextView adAction = nativeContentAdView.findViewById(R.id.nativeAdCallToAction);
                TextView adBody = nativeContentAdView.findViewById(R.id.nativeAdBody);
                MediaView adMedia = nativeContentAdView.findViewById((R.id.nativeAdMedia));
                if (icon != null && adIcon != null) {
                    adIcon.setImageDrawable(icon.getDrawable());
                }
                adTitle.setText(((NativeContentAd) nativeObj).getHeadline());
                adAction.setText(((NativeContentAd) nativeObj).getCallToAction());
                adBody.setText(((NativeContentAd) nativeObj).getBody());
                AnimUtils.registerFloatingViewAnimator(adAction, true);
                nativeContentAdView.setHeadlineView(adTitle);
                nativeContentAdView.setLogoView(adIcon);
                nativeContentAdView.setCallToActionView(adAction);
                nativeContentAdView.setBodyView(adBody);
                nativeContentAdView.setMediaView(adMedia);
                nativeContentAdView.setNativeAd((NativeContentAd) nativeObj);
                return nativeContentAdView;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public static void populateNativeAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView, boolean makeCTAWholeViewButton) {
        // Expects the standard mad_* ids inside adView. mad_ad_root is optional and is used only
        // when the whole view should act as the call to action.
        View adRootView = adView.findViewById(R.id.mad_ad_root);
        TextView adHeadline = adView.findViewById(R.id.mad_native_ad_title);
        TextView adBody = adView.findViewById(R.id.mad_native_ad_subtitle);
        TextView adCallToAction = adView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView adAppIcon = adView.findViewById(R.id.mad_native_ad_icon);
        MediaView adMedia = adView.findViewById((R.id.mad_native_ad_media));
        NativeAd.Image icon = nativeAppInstallAd.getIcon();
        adHeadline.setText(nativeAppInstallAd.getHeadline());
        adBody.setText(nativeAppInstallAd.getBody());
        adCallToAction.setText(nativeAppInstallAd.getCallToAction());
        // A missing icon leaves the image view as inflated. Headline, body and call to action are
        // set unconditionally.
        if (icon != null) {
            adAppIcon.setImageDrawable(icon.getDrawable());
        }
        // When the root exists and makeCTAWholeViewButton is true, a tap anywhere on the ad opens
        // it. Otherwise only the call-to-action text does.
        if (makeCTAWholeViewButton && adRootView != null) {
            adView.setCallToActionView(adRootView);
        } else {
            adView.setCallToActionView(adCallToAction);
        }
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setIconView(adAppIcon);
        adView.setMediaView(adMedia);
        // Set last, after every asset view is registered.
        adView.setNativeAd(nativeAppInstallAd);
    }

    public static void populateNativeAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Passes false, so only the call-to-action text is clickable.
        populateNativeAdView(nativeContentAd, adView, false);
    }

    /**
     * @see AdSize
     * @deprecated 对于多种size。一般只需要规定一种即可。建议二次封装
     */
    @Deprecated
    public void loadAdExchangeAd(@NonNull Context packageContext, @NonNull final String adUnitId, @NonNull final AdSize adSize,
                                 @NonNull final AdLoadCallBack callBack) {
        // Forwards to the varargs form with the single given size.
        loadAdExchangeAd(packageContext, adUnitId, callBack, adSize);
    }

    /**
     * @see AdSize
     * @see AdListener
     */
    public void loadAdExchangeAd(@NonNull Context packageContext,
                                 @NonNull final String adUnitId, @NonNull final AdLoadCallBack callBack, @NonNull final AdSize... adSize) {
        // Neither the enabled flag nor LOADING is checked before the request, so repeated calls
        // for one id each start a request. The state becomes LOADED only on success. callBack is
        // called without null checks and must not be null.
        final PublisherAdView adView = new PublisherAdView(packageContext);
        adView.setAdSizes(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    callBack.AdFailed("Ad Not Enabled");
                    return;
                }
                // Each successful load overwrites the cached view for this id, so
                // getAdExchangeAdView returns the most recent one.
                sAdExchangeMap.put(adUnitId, adView);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(adUnitId, ADState.LOADED);
                }
                callBack.AdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is reported with the raw error code and changes no cached state.
                callBack.AdFailed("Error code: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the application is reported as AdStart.
                callBack.AdStart();
            }

            @Override
            public void onAdOpened() {
                callBack.AdOpened();
            }

            @Override
            public void onAdClosed() {
                callBack.AdClosed();
            }

            @Override
            public void onAdImpression() {
                callBack.AdImpression();
            }

            @Override
            public void onAdClicked() {
                callBack.AdClicked();
            }
        });
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    /**
     * 使用建议使用此方法。方法输出源代码{@link #populateNativeAdView(NativeAppInstallAd, NativeAppInstallAdView)}。请充分参考示例进行填充。
     *
     * @param context              packageContxt
     * @param admob_ad_unit_id     配置中提供
     * @param callBack             回调接口
     * @param autoReload           是否自动重新请求
     * @param adChoicesPlacementId 负责值的范围限定在{@link NativeAdOptions#ADCHOICES_TOP_RIGHT}等，
     * @see NativeAppInstallAdView#setNativeAd(NativeAppInstallAd)
     */
    public void loadAdmobNativeAd(Context context, String admob_ad_unit_id, final AdLoadCallBack callBack,
                                  final boolean autoReload, int adChoicesPlacementId) {
        // Disabled ads release every cache and report "Ad Not Enabled".
        if (!MADConfig.getAdEnabled()) {
            releaseAll();
            if (callBack != null) {
                callBack.AdFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(admob_ad_unit_id)) {
            if (callBack != null) {
                callBack.AdFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        ADState currState;
        // Same guard as the Facebook loads. The first call for an idle id marks it LOADING and
        // requests. Later calls get "ad is still loading" while it loads, or a replay of the
        // cached ad once it is LOADED.
        synchronized (AD_STATE_LOCK) {
            currState = sAdStateMap.get(admob_ad_unit_id);
            if (currState == null) {
                //同一状态广告不重复请求
                sAdStateMap.put(admob_ad_unit_id, ADState.LOADING);
            }
        }
        if (currState != null) {
            switch (currState) {
                case LOADING:
                    if (callBack != null) {
                        callBack.AdFailed("ad is still loading");
                    }
                    break;
                case LOADED:
                    if (callBack != null) {
                        callBack.AdLoaded(sAdmobNativeAdHashMap.get(admob_ad_unit_id));
                    }
                    break;
            }
            return;
        }
        // The application context is used so that cached native ads do not hold an Activity.
        final AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), admob_ad_unit_id);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // Ads disabled while loading: the ad is dropped, every cache is released, and the
                // caller gets a failure.
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    if (callBack != null) {
                        callBack.AdFailed("Ad Not Enabled");
                    }
                    return;
                }
                // Cached before the state becomes LOADED, so a caller that sees LOADED always
                // finds the ad.
                sAdmobNativeAdHashMap.put(admob_ad_unit_id, nativeAppInstallAd);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(admob_ad_unit_id, ADState.LOADED);
                }
                if (callBack != null) {
                    callBack.AdLoaded(nativeAppInstallAd);
                }
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                if (!MADConfig.getAdEnabled()) {
                    MADAdController.this.releaseAll();
                    if (callBack != null) {
                        callBack.AdFailed("Ad Not Enabled");
                    }
                    return;
                }
                // Content ads go into the same map under the same id, so an id holds at most one
                // native ad of either type.
                sAdmobNativeAdHashMap.put(admob_ad_unit_id, nativeContentAd);
                synchronized (AD_STATE_LOCK) {
                    sAdStateMap.put(admob_ad_unit_id, ADState.LOADED);
                }
                if (callBack != null) {
                    callBack.AdLoaded(nativeContentAd);
                }
            }
        });
        builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Clearing the state on failure lets the next call for this id request
                        // again.
                        synchronized (AD_STATE_LOCK) {
                            sAdStateMap.remove(admob_ad_unit_id);
                        }
                        if (callBack != null) {
                            callBack.AdFailed("admob has Failed, errorCode: " + errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (callBack != null) {
                            callBack.AdClicked();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (callBack != null) {
                            callBack.AdOpened();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (callBack != null) {
                            callBack.AdImpression();
                        }
                        // The reload uses the four-argument overload, so it requests with
                        // bottom-left AdChoices rather than adChoicesPlacementId. While this ad is
                        // still cached as LOADED, the reload returns without a request, and a new
                        // request starts only after getAdmobNativeAd has taken the ad.
                        if (autoReload) {
                            MADAdController.this.loadAdmobNativeAd(context, admob_ad_unit_id, null, autoReload);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (callBack != null) {
                            callBack.AdClosed();
                        }
                    }
                }
        );
        // Asks for a single image and for video that starts muted, with the AdChoices icon at the
        // caller's placement.
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setRequestMultipleImages(false)
                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                .setAdChoicesPlacement(adChoicesPlacementId)
                .build()).build();
        // In debug builds the request carries the test device id.
        loadAdMobAd(builder, MADConfig.getIsDebug());
    }

    public void registerPreAdLoadInterstitialListener
            (final Context context, @Nullable String admob_native_ad_unit_id, final SimpleLoadCallBack callBack, int actionPosition) {
        // Does nothing if the context, callback or ad id is missing, so callBack is never null
        // inside the forwarding methods below.
        if (context == null || callBack == null || TextUtils.isEmpty(admob_native_ad_unit_id)) {
            return;
        }
        // Tries a native ad first, without auto reload. Any failure, including "ad is still
        // loading" for an id that is already in flight, falls back to the default splash
        // interstitial.
        loadAdmobNativeAd(context, admob_native_ad_unit_id, new AdLoadCallBack() {
            @Override
            public void AdFailed(String msg) {
                // The native failure is reported before the fallback starts. One attempt can
                // therefore produce AdFailed followed by AdLoaded with an InterstitialAd, or two
                // AdFailed calls if the interstitial also fails.
                callBack.AdFailed(msg);
                // The fallback does not reload on close, and only load and failure are forwarded
                // from it. Its AdStart, AdClosed and other events go nowhere.
                getLoadAdmobInterstitialAd(context, MADConfig.getAdmobSplashInsDefaultAdId(), false, new AdLoadCallBack() {
                    @Override
                    public void AdLoaded(Object ad) {
                        callBack.AdLoaded(ad);
                    }

                    @Override
                    public void AdFailed(String msg) {
                        callBack.AdFailed(msg);
                    }
                });
            }

            @Override
            public void AdLoaded(Object ad) {
                callBack.AdLoaded(ad);
            }

            @Override
            public void AdOpened() {
                callBack.AdOpened();
            }

            @Override
            public void AdClicked() {
                callBack.AdClicked();
            }

            @Override
            public void AdImpression() {
                callBack.AdImpression();
            }

            @Override
            public void AdClosed() {
                callBack.AdClosed();
            }

            @Override
            public void AdStart() {
                callBack.AdStart();
            }
        }, false, actionPosition);

    }

    public boolean showInterstitialAdWithIntent(Context context, String
            ad_id, Intent startIntent) {
        // Repeats the enabled check, then uses isAvailableBack = true, which is sent to the
        // started activity as the "extra_show_brand" extra.
        if (!MADConfig.getAdEnabled()) {
            return false;
        }
        return showInterstitialAdWithIntent(context, ad_id, startIntent, true);
    }

    /**
     * @see NativeContentAdView#setNativeAd(NativeContentAd)
     */
    public static void populateNativeAdView(NativeContentAd nativeContentAd, NativeContentAdView adView, boolean makeCTAWholeViewButton) {
        // Same binding as the app-install version, except that the content ad's logo fills the
        // icon view and is registered with setLogoView.
        View adRootView = adView.findViewById(R.id.mad_ad_root);
        TextView adHeadline = adView.findViewById(R.id.mad_native_ad_title);
        TextView adBody = adView.findViewById(R.id.mad_native_ad_subtitle);
        TextView adCallToAction = adView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView adAppIcon = adView.findViewById(R.id.mad_native_ad_icon);
        MediaView adMedia = adView.findViewById((R.id.mad_native_ad_media));
        NativeAd.Image icon = nativeContentAd.getLogo();
        adHeadline.setText(nativeContentAd.getHeadline());
        adBody.setText(nativeContentAd.getBody());
        adCallToAction.setText(nativeContentAd.getCallToAction());
        if (icon != null) {
            adAppIcon.setImageDrawable(icon.getDrawable());
        }
        // Root view as the click target when requested and present; otherwise the call-to-action
        // text.
        if (makeCTAWholeViewButton && adRootView != null) {
            adView.setCallToActionView(adRootView);
        } else {
            adView.setCallToActionView(adCallToAction);
        }
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setLogoView(adAppIcon);
        adView.setMediaView(adMedia);
        // Set last so the SDK sees every asset view registered above.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * A key with no entry in sAdStateMap is idle. Only these two values are ever stored, which is
     * why the switches in the load methods need no default case.
     */
    public enum ADState {
        LOADING,
        LOADED;
    }
}
