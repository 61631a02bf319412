/*
 * Loads and shows ads for the app's ad placements through one shared AdManager, with each
 * placement identified by an AdUnit ordinal. Load entry points first check the build-time SHOW_AD
 * switch and network connectivity. They then fetch or create an Ad record in mAdMap, resolve its
 * id from a string resource named in mAdmobAdUintId or mFbAdUintId, and request a Facebook native
 * ad, an AdMob interstitial or an AdMob banner. SDK callbacks write the outcome (state, network,
 * duration, loaded ad object) back into that record, and splash results are announced by local
 * broadcast. The show methods read the same record later, so a unit has to be loaded before it can
 * be shown. A separate lock-guarded cache of AdMob native ads exists only when
 * THEME_APPLY_USE_NATIVE_ADMOD_AD is set, and callers take an ad from it by consuming it.
 */
package com.bralerix.plugin.sms.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.util.LOG;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bralerix.plugin.sms.App;
import com.bralerix.plugin.sms.BuildConfig;
import com.bralerix.plugin.sms.ad.AdConstants.AdStrategy;
import com.bralerix.plugin.sms.ad.AdConstants.AdType;
import com.bralerix.plugin.sms.ad.AdConstants.AdUnit;
import com.bralerix.plugin.sms.ad.ui.AdmobBrandInterstitialAcitivity;
import com.bralerix.plugin.sms.ad.ui.FacebookBrandInterstitialAcitivity;
import com.obtetix.util.NetworkTools;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.bralerix.plugin.sms.utils.ResUtils;

public class AdManager {

    public static final String TAG = "AdManager";

    /**
     * Shared flag holding the result of showing some splash, active or back units, cleared
     * whenever a show is refused; showAd skips one Ins_splash request while it is true and clears
     * it instead.
     */
    public static boolean isShowAd;

    /**
     * Created on the first getInstance call and reused afterwards; mContext is captured from App
     * at that moment.
     */
    public static AdManager mInstance;

    /**
     * Maps an AdUnit ordinal to the name of a string resource that holds the Facebook placement
     * id; the name is resolved only when createAd builds a record.
     */
    public static SparseArray<String> mFbAdUintId = new SparseArray<>();

    /**
     * Same shape as the Facebook table but for AdMob ids; init fills it, adding the two native
     * theme-apply keys only when the native build flag is on.
     */
    public static SparseArray<String> mAdmobAdUintId = new SparseArray<>();

    /**
     * Every read and write of mNativeAdMap in this class happens while holding this lock,
     * including those made from SDK load callbacks.
     */
    public static final Object NATIVE_AD_MAP_LOCK = new Object();

    /**
     * Null when the native build flag is off, so each method that touches it checks
     * BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD first; keys are AdUnit ordinals.
     */
    public static final SparseArray<AdLoader> mNativeAdMap = BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD?
            new SparseArray<AdLoader>(): null;

    /**
     * Holds an AdStrategy ordinal; in loadAd only the value Native_ins changes routing.
     */
    public int mStrategy = 0;

    /**
     * Turns true after the first successful banner load and stays true; until then
     * loadAdmobBannerAd hides the view it is given. All banner views share it because the manager
     * is a single object.
     */
    public boolean isInflate = false;

    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Registers resource key names, not ids, for each AdMob placement; getAdUnitId reads the
     * actual ids later. The Facebook table is not filled here.
     */
    public void init() {
        mAdmobAdUintId.put(AdUnit.Ins_splash.ordinal(), "admob_ad_unit_id_splash");
        mAdmobAdUintId.put(AdUnit.Ins_splash_fill.ordinal(), "admob_ad_unit_id_splash_fill");
        mAdmobAdUintId.put(AdUnit.Banner_main.ordinal(), "admob_ad_unit_id_banner_active");
        mAdmobAdUintId.put(AdUnit.Banner_main_def.ordinal(),
                "admob_ad_unit_id_banner_active_def");
        mAdmobAdUintId.put(AdUnit.Exit_app_fill.ordinal(), "admob_ad_unit_id_exit_app_fill");
        mAdmobAdUintId.put(AdUnit.Exit_app_def.ordinal(), "admob_ad_unit_id_exit_app_def");

        if (BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD) {
            mAdmobAdUintId.put(AdUnit.Native_Theme_Apply.ordinal(), "admob_native_id_theme_apply");
            mAdmobAdUintId.put(AdUnit.Native_Theme_Apply_Default.ordinal(),
                    "admob_native_id_theme_apply_default");
        }
    }

    public void setAdStrategy(int strategy) {
        mStrategy = strategy;
    }

    /**
     * Treats the key as a string resource name and looks it up with the manager's application
     * context. A null or empty key returns null, which is how a unit with no table entry ends up
     * without an id.
     */
    public static String getAdUnitId(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return ResUtils.getString(AdManager.getInstance().mContext, key);
    }

    /**
     * Example: with the native flag on, the Native_Theme_Apply ordinal maps to
     * "admob_native_id_theme_apply" and resolves to that resource's text; an ordinal with no entry
     * gives null.
     */
    public String getAdMobAdUnitId(int adUnit) {
        return getAdUnitId(mAdmobAdUintId.get(adUnit));
    }

    /**
     * Returns null for an ordinal outside the AdUnit range. The unit is stored by enum name, and
     * the later checks compare against that name with equals or equalsIgnoreCase.
     */
    public static Ad createAd(int adUnit) {
        if (adUnit < 0 || adUnit >= AdUnit.values().length) return null;
        Ad ad = new Ad();
        ad.setAdUnit(AdUnit.values()[adUnit].name());
        ad.setFbAdUnitId(getAdUnitId(mFbAdUintId.get(adUnit)));
        ad.setAdmobAdUnitId(getAdUnitId(mAdmobAdUintId.get(adUnit)));
        // This is only a default; each loader overwrites it with the network it actually requests
        // from.
        ad.setAdType(AdType.Facebook.name());
        return ad;
    }

    /**
     * Holds one Ad record per unit ordinal, created on the first load and then kept, so its times
     * and reloadCount values carry over across later loads and shows.
     */
    public static SparseArray<Ad> mAdMap = new SparseArray<>();

    /**
     * Used for SDK objects, network checks, broadcasts and starting activities; because it is not
     * an Activity, activities started from it need FLAG_ACTIVITY_NEW_TASK.
     */
    public Context mContext = App.getAppContext();

    /**
     * Both of these hand the unit to AdmobNativeAdLoader rather than creating an Ad record here.
     */
    public void loadExitAppAd(@Nullable SimpleAdListener listener) {
        int adUnit = AdUnit.Exit_app_fill.ordinal();
        loadAdmobNativeAd(adUnit, listener);
    }

    public void loadMainAd(@Nullable SimpleAdListener listener) {
        int adUnit = AdUnit.Ins_splash.ordinal();
        loadAdmobNativeAd(adUnit, listener);
    }

    /**
     * Requests nothing when ads are disabled, the device is offline or the ordinal is out of
     * range.
     */
    private void loadAdmobNativeAd(int adUnit, @Nullable final SimpleAdListener listener) {
        LOG.e("adUnit:" + AdUnit.values()[adUnit].name());

        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) return;

        AdmobNativeAdLoader.loadAd(adUnit, listener);
    }

    private boolean checkShowAdCondition() {
        // check if should load ad
        if (!isShowAd() || !NetworkTools.isNetworkConnected(mContext)) {
            LOG.e("cannot show load ad due to : " + "isShowAd:" + isShowAd()
                    + "is network connected:" + NetworkTools.isNetworkConnected(mContext));
            // When this is false, load callers get no listener callback, while the show wrappers
            // turn it into onAdClosed.
            return false;
        }

        return true;
    }

    /**
     * Chooses the network from the unit and whether the Facebook app is installed. Installed with
     * strategy Native_ins: Ins_locker and Ins_back use an AdMob interstitial and every other unit
     * uses Facebook native. Installed with any other strategy: the four Native_* units use
     * Facebook and the rest use AdMob. Not installed: every unit uses AdMob.
     */
    public void loadAd(int adUnit, @Nullable final AdListener listener) {
        LOG.e("adUnit:" + AdUnit.values()[adUnit].name());

        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) return;

        // Reuses an existing record so its counters persist; a new record starts with times at
        // zero, which notifyADState depends on to recognise the first attempt.
        Ad ad = mAdMap.get(adUnit) != null ? mAdMap.get(adUnit) : createAd(adUnit);
        if (ad == null) return;

        if (mAdMap.get(adUnit) == null) {
            ad.setTimes(0);
        }
        // Stored before the request starts, so SDK callbacks and later show calls work on this
        // same object.
        mAdMap.put(adUnit, ad);

        // 如果用户有安装Facebook, 且为Native_ins策略, 那么锁屏和返回广告位使用Admob广告, 其余广告位使用Facebook广告
        if (PackageUtils.isFbInstalled
                && mStrategy == AdStrategy.Native_ins.ordinal()) {
            if (adUnit == AdUnit.Ins_locker.ordinal() || adUnit == AdUnit.Ins_back.ordinal()) {
                loadAdmobInterstitialAd(mContext, ad, listener);
            } else {
                loadFbAd(mContext, ad, listener);
            }
        } else if (PackageUtils.isFbInstalled && !isNativeAd(adUnit)) {
            // 当用户有安装Facebook, 但是是非Native广告位, 那么就使用Admob广告加载
            loadAdmobInterstitialAd(mContext, ad, listener);
        } else if (PackageUtils.isFbInstalled && isNativeAd(adUnit)) {
            // 当用户有安装Facebook, 且为Native广告位, 则正常使用Facebook广告
            loadFbAd(mContext, ad, listener);
        } else {
            // 没有安装facebook, 则全部使用Admob来加载
            loadAdmobInterstitialAd(mContext, ad, listener);
        }
    }

    /**
     * Compares ordinals; the overload below compares enum names case-insensitively because Ad
     * records keep the unit as a name.
     */
    private boolean isNativeAd(int adUnit) {
        return AdUnit.Native_recommend.ordinal() == adUnit
                || AdUnit.Native_back.ordinal() == adUnit
                || AdUnit.Native_home.ordinal() == adUnit
                || AdUnit.Native_locker.ordinal() == adUnit;
    }

    /**
     * A null record gives false; the result picks the "adNative" or "adIns" tracking category.
     */
    private boolean isNativeAd(Ad ad) {
        if (ad == null) return false;
        return AdUnit.Native_recommend.name().equalsIgnoreCase(ad.getAdUnit())
                || AdUnit.Native_back.name().equalsIgnoreCase(ad.getAdUnit())
                || AdUnit.Native_home.name().equalsIgnoreCase(ad.getAdUnit())
                || AdUnit.Native_locker.name().equalsIgnoreCase(ad.getAdUnit());
    }

    /**
     * Uses the same record lookup as loadAd but always requests AdMob, whatever the strategy or
     * Facebook install state. The SimpleAdListener is passed where an AdListener is expected, so
     * it is a subtype of it.
     */
    public void loadAdmobInterstitialAd(int adUnit, @Nullable final SimpleAdListener listener) {
        LOG.e("adUnit:" + AdUnit.values()[adUnit].name());

        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) return;

        Ad ad = mAdMap.get(adUnit) != null ? mAdMap.get(adUnit) : createAd(adUnit);
        if (ad == null) return;

        if (mAdMap.get(adUnit) == null) {
            ad.setTimes(0);
        }
        mAdMap.put(adUnit, ad);

        loadAdmobInterstitialAd(mContext, ad, listener);
    }

    /**
     * Configures and loads a standard banner into the given view using the unit's AdMob id. It
     * returns with no listener callback when gating fails, the view is null, the ordinal is out of
     * range or the unit has no AdMob id.
     */
    public void loadAdmobBannerAd(int adUnit, AdView adView, final AdListener bannerAdListener) {
        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) return;
        if (adView == null) return;

        LOG.e(AdUnit.values()[adUnit].name());

        Ad ad = mAdMap.get(adUnit) != null ? mAdMap.get(adUnit) : createAd(adUnit);
        // Captured once so the anonymous listener can test it instead of the nullable parameter.
        final boolean notify = (bannerAdListener != null);
        if (ad != null) {

            if (TextUtils.isEmpty(ad.getAdmobAdUnitId())) {
                LOG.e(AdUnit.values()[adUnit].ordinal() + "is null unit id");
                return;
            }

            if (mAdMap.get(adUnit) == null) {
                ad.setTimes(0);
            }
            mAdMap.put(adUnit, ad);
            // Until some banner has loaded, the view stays hidden so an empty slot is not shown;
            // after that, a visible banner stays visible while the next one loads.
            if(!isInflate) {
                adView.setVisibility(View.GONE);
            }
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(ad.getAdmobAdUnitId());
            final long startTime = System.currentTimeMillis();
            // onAdOpened is counted as a click, and both load outcomes record the time elapsed
            // since startTime.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    ad.setState(true);
                    ad.setAdType(AdType.Admob.name());
                    track("adBanner", "click", ad);
                    if (notify) {
                        bannerAdListener.onAdClicked();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    ad.setState(false);
                    ad.setDuration(System.currentTimeMillis() - startTime);
                    ad.setAdType(AdType.Admob.name());
                    track("adBanner", "load", ad);
                    if (notify) {
                        bannerAdListener.onAdLoadFailed();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ad.setState(true);
                    ad.setAdType(AdType.Admob.name());
                    ad.setDuration(System.currentTimeMillis() - startTime);
                    track("adBanner", "impression", ad);
                    // Reveals the view on a successful fill and marks banners as inflated for all
                    // later calls.
                    if(adView.getVisibility() != View.VISIBLE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                    isInflate = true;
                    if (notify) {
                        bannerAdListener.onAdLoaded();
                    }
                }
            });

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("0AE3F28ACB5D5CDB54D532B0BB6D5C2B");
            adView.loadAd(builder.build());

            // Runs right after the request is issued, so the value passed reflects earlier banner
            // loads: true while none has succeeded yet.
            if (notify) {
                bannerAdListener.onAdStartLoad(!isInflate);
            }
        }
    }

    /**
     * Creates a new InterstitialAd on each call and loads it for the given record. It returns
     * without a callback when the record is null or has no AdMob id, and each request adds one to
     * the record's times, which notifyADState reads.
     */
    public void loadAdmobInterstitialAd(final Context context, final Ad ad, final AdListener adListener) {
        if (ad != null) {
            if (TextUtils.isEmpty(ad.getAdmobAdUnitId())) {
                LOG.e("getAdmobAdUnitId is null");
                return;
            }
            // Set before the request, so a record that fell back from Facebook reports AdMob from
            // this point on.
            ad.setAdType(AdType.Admob.name());
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(ad.getAdmobAdUnitId());
            final long startTime = System.currentTimeMillis();
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("Ads", "onAdLoaded: " + AdType.Admob.name());
                    ad.setState(true);
                    ad.setAdType(AdType.Admob.name());
                    ad.setDuration(System.currentTimeMillis() - startTime);
                    // Keeps the loaded interstitial on the record; showInterstitialAd checks it
                    // with isLoaded before showing.
                    ad.setAdmobAd(interstitialAd);
                    track("adIns", "load", ad);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    notifyADState(ad);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    ad.setState(false);
                    ad.setDuration(System.currentTimeMillis() - startTime);
                    ad.setAdType(AdType.Admob.name());
                    track("adIns", "load", ad);
                    // Runs before reloadCount changes, so the result of a retry is still seen with
                    // reloadCount 1.
                    notifyADState(ad);
                    // Retries once per run of failures. On the first failure reloadCount is 0, so
                    // a new load is issued (times rises again) and reloadCount becomes 1. If that
                    // retry also fails, reloadCount is reset to 0 and no further request is made.
                    // The listener hears onAdLoadFailed for both failures.
                    if (ad.getReloadCount() == 0) {
                        loadAdmobInterstitialAd(context, ad, adListener);
                        ad.setReloadCount(1);
                    } else {
                        ad.setReloadCount(0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoadFailed();
                    }
                    Log.e("Ads", "errorCode: "+errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    ad.setState(true);
                    ad.setAdType(AdType.Admob.name());
                    track("adIns", "click", ad);
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("0AE3F28ACB5D5CDB54D532B0BB6D5C2B");
            interstitialAd.loadAd(builder.build());
            // Counted when the request is issued, not when it completes.
            ad.setTimes(ad.getTimes() + 1);
            if (adListener != null) {
                adListener.onAdStartLoad(true);
            }
        }
    }

    public void track(String category, String action, Ad ad) {
    }

    /**
     * Returns the cached Facebook native ad for a unit, or null when the unit has no record or its
     * stored ad is not a NativeAd.
     */
    public NativeAd getFbAd(int adUnit) {
        Ad ad = mAdMap.get(adUnit);
        if (ad != null && ad.getFbAd() != null && ad.getFbAd() instanceof NativeAd) {
            return (NativeAd) ad.getFbAd();
        }
        return null;
    }

    /**
     * Requests a Facebook native ad for the record and stores it on success. When the record has
     * no Facebook id, only Ins_splash falls back to AdMob; other units return with no callback.
     */
    public void loadFbAd(final Context context, final Ad ad, final AdListener adListener) {
        if (ad != null) {
            if (TextUtils.isEmpty(ad.getFbAdUnitId())) {
                LOG.e("getFbAdUnitId is null");
                if (ad.getAdUnit().equals(AdUnit.Ins_splash.name())) {
                    loadAdmobInterstitialAd(context, ad, adListener);
                }
                return;
            }
            ad.setAdType(AdType.Facebook.name());
            // Declared as NativeAdBase but built as a NativeAd, which is the type getFbAd and the
            // show methods test for.
            final NativeAdBase interstitialAd = new NativeAd(context, ad.getFbAdUnitId());
            final long startTime = System.currentTimeMillis();
            AdSettings.addTestDevice("24db7e4545639705960afad0e83c0845");
            interstitialAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad fbAd, AdError adError) {
                    ad.setState(false);
                    ad.setDuration(System.currentTimeMillis() - startTime);
                    ad.setAdType(AdType.Facebook.name());
                    track(isNativeAd(ad) ? "adNative" : "adIns", "load", ad);
                    notifyADState(ad);
                    LOG.e(adError.getErrorCode() + " " + adError.getErrorMessage());
                    // Shares reloadCount with the AdMob path. The first error sets it to 1, and
                    // for no-fill, load-too-frequently or code 1203 it falls back to an AdMob load
                    // on the same record; any other code makes no request. If that AdMob fallback
                    // fails, its handler sees reloadCount 1, so it does not retry and resets the
                    // count to 0.
                    if (ad.getReloadCount() == 0) {
                        ad.setReloadCount(1);
                        switch (adError.getErrorCode()) {
                            case AdError.NO_FILL_ERROR_CODE:
                            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                            case 1203:
                                loadAdmobInterstitialAd(context, ad, adListener);
                                break;
                        }
                    } else {
                        ad.setReloadCount(0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoadFailed();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad fbAd) {
                    LOG.e("onAdClicked: in adManager");
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    ad.setFbAd(fbAd);
                    ad.setState(true);
                    ad.setAdType(AdType.Facebook.name());
                    track(isNativeAd(ad) ? "adNative" : "adIns", "click", ad);
                    // After a click a new request is issued on the same record, so its callbacks
                    // overwrite the stored ad and times rises again.
                    loadFbAd(context, ad, adListener);
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad fbAd) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad fbAd) {
                    // This stored ad is what showInterstitialAd checks with isAdLoaded before
                    // launching the Facebook activity.
                    ad.setFbAd(fbAd);
                    ad.setState(true);
                    ad.setAdType(AdType.Facebook.name());
                    ad.setDuration(System.currentTimeMillis() - startTime);
                    track(isNativeAd(ad) ? "adNative" : "adIns", "load", ad);
                    notifyADState(ad);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad fbAd) {

                }
            });
            // The listener is attached before loadAd, so no result callback arrives without it.
            interstitialAd.loadAd();
            ad.setTimes(ad.getTimes() + 1);
            if (adListener != null) {
                adListener.onAdStartLoad(true);
            }
        }
    }

    /**
     * Broadcasts load results for splash units and, on success only, for Native_recommend; other
     * units broadcast nothing.
     */
    private void notifyADState(Ad ad) {
        if (AdUnit.Ins_splash.name().equals(ad.getAdUnit())
                || AdUnit.Ins_splash_fill.name().equals(ad.getAdUnit())) {
            // Since && binds tighter, this reads times == 1 or (times == 2 and reloadCount != 0).
            // For a new splash record, the first result has times 1 and is broadcast. A failed
            // first attempt triggers one retry, whose result has times 2 and reloadCount 1 and is
            // broadcast too. Later loads on the same record push times past 2 and send nothing.
            if (ad.getTimes() == 1 || ad.getTimes() == 2 && ad.getReloadCount() != 0) {
                if (ad.isState()) {
                    broadcast("ad_loaded");
                } else {
                    broadcast("ad_failed_to_load");
                }
            }
        } else if (AdUnit.Native_recommend.name().equals(ad.getAdUnit()) && ad.isState()) {
            broadcast("com.bralerix.plugin.ad_load_success");
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get it; the
     * intent carries just the action.
     */
    public void broadcast(String action) {
        LOG.e(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(action));
    }

    /**
     * Build-time switch, separate from the static isShowAd field of the same name.
     */
    public boolean isShowAd() {
        return BuildConfig.SHOW_AD;
    }

    /**
     * Each path that shows nothing calls onAdClosed on a non-null listener, so a caller can
     * continue its flow from there.
     */
    public void showAd(int adUnit, @Nullable AdListener listener, boolean showBrand) {
        if (!checkShowAdCondition()) {
            isShowAd = false;
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }

        // Example: a first Ins_splash show succeeds and sets isShowAd true. The next Ins_splash
        // call gets onAdClosed and clears the flag, and the call after that tries to show again.
        if (isShowAd && adUnit == AdUnit.Ins_splash.ordinal()) {
            LOG.e("cannot show load ad due to : " + "isShowAd: " + false);
            if (listener != null) {
                listener.onAdClosed();
            }
            isShowAd = false;
        } else {
            if(!showInterstitialAd(adUnit, listener, showBrand)) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
    }

    /**
     * Follows the same flow as the AdListener overload but returns the shared isShowAd flag.
     * showInterstitialAd writes that flag only for some splash, active and back units or when no
     * record exists, so for other units the returned value is whatever the flag held before.
     */
    public boolean showAd(int adUnit, @Nullable SimpleAdListener listener, boolean showBrand) {
        if (!checkShowAdCondition()) {
            isShowAd = false;
            if (listener != null) {
                listener.onAdClosed();
            }
            return isShowAd;
        }

        if (isShowAd && adUnit == AdUnit.Ins_splash.ordinal()) {
            LOG.e("cannot show load ad due to : " + "isShowAd: " + false);
            if (listener != null) {
                listener.onAdClosed();
            }
            isShowAd = false;
        } else {
            if(!showInterstitialAd(adUnit, listener, showBrand)) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }

        return isShowAd;
    }

    /**
     * Tries AdmobNativeAdLoader.showBrandAd first; only when it returns false is the cached
     * Ins_splash_fill ad tried. The listener is not passed to the first path.
     */
    public boolean showMainAd(@NonNull Activity activity, @Nullable AdListener listener,
                              boolean showBrand) {
        if (!checkShowAdCondition()) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return false;
        }

        return AdmobNativeAdLoader.showBrandAd(activity, showBrand)
                || showInterstitialAd(AdUnit.Ins_splash_fill.ordinal(), listener, showBrand);
    }

    /**
     * The listener is used only when gating fails; otherwise the result comes from
     * AdmobNativeAdLoader.showExitAppAd with the given code.
     */
    public boolean showExitAppAd(@NonNull Activity activity, @Nullable AdListener listener,
                                 int resultCode) {
        if (!checkShowAdCondition()) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return false;
        }

        return AdmobNativeAdLoader.showExitAppAd(activity, resultCode);
    }

    /**
     * Shows whatever the unit's record holds, checking for a loaded Facebook native ad before a
     * loaded AdMob interstitial. It returns false without calling the listener when no record
     * exists or nothing is loaded; the showAd wrappers turn that into onAdClosed.
     */
    public boolean showInterstitialAd(int adUnit, @Nullable AdListener listener, boolean showBrand) {
        if (!isAdUnitValid(adUnit)) return false;

        Ad ad = mAdMap.get(adUnit);
        if (ad == null) {
            LOG.e("cannot show ad since ad is null");
            isShowAd = false;
            return false;
        }

        // Kept on the record because the show paths call it later, from ad callbacks.
        ad.setAdListener(listener);
        if (ad.getFbAd() != null
                && ad.getFbAd() instanceof NativeAd
                && ((NativeAd) ad.getFbAd()).isAdLoaded()) {
            LOG.e("show fb ad");
            // For these two units the result is also written to isShowAd; with or without
            // showBrand, the same activity is launched with the same extra.
            if (ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_active.name())
                    || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash.name())) {
                if(showBrand) {
                    isShowAd = showBrandAd(ad, adUnit);
                }else {
                    isShowAd = showFbInterstitialAd(ad, adUnit);
                }
                return isShowAd;
            }
            return showFbInterstitialAd(ad, adUnit);
        } else if (ad.getAdmobAd() != null
                && ad.getAdmobAd() instanceof InterstitialAd
                && ((InterstitialAd) ad.getAdmobAd()).isLoaded()) {
            LOG.e("show admob ad");
            // These units record the show result in isShowAd; other units are shown the same way
            // without touching it.
            if (ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_active.name())
                    || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash.name())
                    || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash_fill.name())
                    || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_back.name())) {
                isShowAd = showAdmobInterstitialAd(ad);
                return isShowAd;
            }
            return showAdmobInterstitialAd(ad);
        }
        return false;
    }

    /**
     * Facebook-only variant: it shows a loaded Facebook native ad through the same activity, and
     * otherwise calls onAdClosed on the stored listener and returns false. A missing record
     * returns false with no callback, and only Ins_active and Ins_splash write the result to
     * isShowAd.
     */
    public boolean showBrandAd(int adUnit, @Nullable AdListener listener) {
        if (!isAdUnitValid(adUnit)) return false;

        Ad ad = mAdMap.get(adUnit);
        if (ad == null) {
            LOG.e("cannot show ad since ad is null");
            isShowAd = false;
            return false;
        }

        ad.setAdListener(listener);
        if (ad.getFbAd() != null
                && ad.getFbAd() instanceof NativeAd
                && ((NativeAd) ad.getFbAd()).isAdLoaded()) {
            LOG.e("show fb ad");
            if (!ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_active.name())
                    && !ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash.name())) {
                return showBrandAd(ad, adUnit);

            }
            isShowAd = showBrandAd(ad, adUnit);
            return isShowAd;
        } else if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    /**
     * Before showing, swaps the interstitial's listener for one that turns both closing and
     * leaving the app into onAdClosed. onAdOpened is called right after show() rather than from an
     * SDK callback. Any exception, such as a failed cast, ends in onAdClosed and a false result.
     */
    private boolean showAdmobInterstitialAd(final Ad ad) {
        try {
            final InterstitialAd interstitialAd = (InterstitialAd) ad.getAdmobAd();
            LOG.e(ad.getAdUnit());
            if (interstitialAd != null) {
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (ad.getAdListener() != null) {
                            ad.getAdListener().onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (ad.getAdListener() != null) {
                            ad.getAdListener().onAdClosed();
                        }
                    }
                });
                interstitialAd.show();
                if (ad.getAdListener() != null) {
                    ad.getAdListener().onAdOpened();
                }
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                track("adIns", "impression", ad);
                // The new request builds a separate InterstitialAd, so the one on screen keeps the
                // close listener set above; the new one replaces it on the record only once it
                // loads.
                loadAdmobInterstitialAd(mContext, ad, ad.getAdListener());

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }

        return false;
    }

    /**
     * Launches the Facebook ad activity rather than rendering the ad here, passing only the unit
     * ordinal under "facebook". It returns true and counts an impression as soon as the activity
     * is started.
     */
    private boolean showFbInterstitialAd(Ad ad, int adUnit) {
        try {
            LOG.e(ad.getAdUnit());
            final NativeAd interstitialAd = (NativeAd) ad.getFbAd();
            if (interstitialAd != null) {
                Intent facebookIntent = new Intent(mContext, FacebookBrandInterstitialAcitivity.class);
                facebookIntent.putExtra("facebook", adUnit);
                // Needed because mContext is the application context, not an Activity.
                facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(facebookIntent);

                ad.setState(true);
                ad.setAdType(AdType.Facebook.name());
                track("adIns", "impression", ad);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }

        return false;
    }

    /**
     * Same steps as showFbInterstitialAd; used by showBrandAd(int, listener) and by
     * showInterstitialAd when showBrand is true.
     */
    private boolean showBrandAd(Ad ad, int adUnit) {
        try {
            LOG.e(ad.getAdUnit());
            final NativeAd interstitialAd = (NativeAd) ad.getFbAd();
            if (interstitialAd != null) {
                Intent facebookIntent = new Intent(mContext, FacebookBrandInterstitialAcitivity.class);
                facebookIntent.putExtra("facebook", adUnit);
                facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(facebookIntent);

                ad.setState(true);
                ad.setAdType(AdType.Facebook.name());
                track("adIns", "impression", ad);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }

        return false;
    }

    /**
     * Valid ordinals run from 0 to AdUnit.values().length - 1; with N units, both -1 and N are
     * rejected.
     */
    private boolean isAdUnitValid(int adUnit) {
        if (adUnit < 0 || adUnit >= AdUnit.values().length) {
            LOG.e("adUnit is invalid:" + adUnit + " ad size is:" + AdUnit.values().length);
            return false;
        }
        return true;
    }

    /**
     * True only when an entry holds a loaded ad; an entry still loading has a null mAdObj and
     * counts as not cached.
     */
    public final boolean hasCachedNativeAd(int adId) {
        if (BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD) {
            synchronized (NATIVE_AD_MAP_LOCK) {
                AdLoader adLoader = mNativeAdMap.get(adId);
                return adLoader != null && adLoader.mAdObj != null;
            }
        }else {
            return false;
        }
    }

    /**
     * Hands the cached ad to the caller and removes its entry, so hasCachedNativeAd turns false
     * and the next load is not blocked. An entry that is still loading is left in place, and null
     * is returned.
     */
    @Nullable
    public final com.google.android.gms.ads.formats.NativeAd consumeCachedNativeAd(int adId) {
        if (BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD) {
            synchronized (NATIVE_AD_MAP_LOCK) {
                AdLoader adLoader = mNativeAdMap.get(adId);
                com.google.android.gms.ads.formats.NativeAd adObj =
                        (adLoader != null) ? adLoader.mAdObj : null;
                if (adObj != null) {
                    mNativeAdMap.remove(adId);
                }
                return adObj;
            }
        }else {
            return null;
        }
    }

    /**
     * Opens AdmobBrandInterstitialAcitivity for a result when a native ad is cached for adId,
     * passing the id as extra_key_native_ad_id and extra_show_brand as false; it does not consume
     * the ad. It returns false with no callback when nothing is cached or the native flag is off;
     * only a gating failure calls onAdClosed.
     */
    public boolean showNativeAd(int adId, @NonNull Activity activity,
                                @Nullable AdListener adListener, int resultCode) {
        if (BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD) {
            if (checkShowAdCondition()) {
                if (hasCachedNativeAd(adId)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity, AdmobBrandInterstitialAcitivity.class);
                    bundle.putInt("extra_key_native_ad_id", adId);
                    intent.putExtra("extra_show_brand", false);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, resultCode);
                    return true;
                }
            } else {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Convenience overload that places the AdChoices icon at the bottom left.
     */
    public void loadSingleRefAdmobNativeAd(@NonNull final Context context, final int adId,
                                           @Nullable final SimpleAdListener listener) {
        loadSingleRefAdmobNativeAd(context, adId, listener, NativeAdOptions.ADCHOICES_BOTTOM_LEFT);
    }

    /**
     * Loads one AdMob native ad per id into mNativeAdMap, and the order of checks matters. A
     * cached ad reports onAdLoaded at once, and a load already in progress makes this call return
     * with no callback. Only otherwise is a placeholder entry written and the request started.
     */
    public void loadSingleRefAdmobNativeAd(@NonNull final Context context, final int adId,
                                           @Nullable final SimpleAdListener listener, final int adChoicesPlacement) {
        if (!BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD) return;
        if (!checkShowAdCondition() || !isAdUnitValid(adId)) return;

        if (hasCachedNativeAd(adId)) {
            if (listener != null) {
                listener.onAdLoaded();
            }

            return; // Bail out early.
        }

        if (isAdLoading(adId)) {
            return;
        }

        // isAdLoading sees this AD_LOADING placeholder, so calls made before the SDK answers do
        // not start a second request.
        AdLoader adLoader = new AdLoader();
        adLoader.mStatus = Status.AD_LOADING;
        adLoader.mAdObj = null;
        synchronized (NATIVE_AD_MAP_LOCK) {
            mNativeAdMap.remove(adId);
            mNativeAdMap.append(adId, adLoader);
        }

        // adId is an AdUnit ordinal; init maps only the two theme-apply native units to native
        // keys, so any other id resolves to a null unit id.
        String adUnitId = getInstance().getAdMobAdUnitId(adId);
        AdmobNativeAdLoader.loadAdmobNativeAd(context, adUnitId,
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        // Fills the placeholder if it is still there, or recreates the entry if it
                        // was removed in the meantime.
                        synchronized (NATIVE_AD_MAP_LOCK) {
                            AdLoader adLoader = mNativeAdMap.get(adId);
                            if (adLoader != null) {
                                adLoader.mStatus = Status.AD_LOADED;
                                adLoader.mAdObj = nativeAppInstallAd;
                            } else {
                                adLoader = new AdLoader();
                                adLoader.mStatus = Status.AD_LOADED;
                                adLoader.mAdObj = nativeAppInstallAd;
                                mNativeAdMap.remove(adId);
                                mNativeAdMap.append(adId, adLoader);
                            }
                        }

                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                },
                new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        // Handles content ads the same way as the app-install branch above.
                        synchronized (NATIVE_AD_MAP_LOCK) {
                            AdLoader adLoader = mNativeAdMap.get(adId);
                            if (adLoader != null) {
                                adLoader.mStatus = Status.AD_LOADED;
                                adLoader.mAdObj = nativeContentAd;
                            } else {
                                adLoader = new AdLoader();
                                adLoader.mStatus = Status.AD_LOADED;
                                adLoader.mAdObj = nativeContentAd;
                                mNativeAdMap.remove(adId);
                                mNativeAdMap.append(adId, adLoader);
                            }
                        }

                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                },
                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // Drops the cached entry once the user leaves the app through the ad, so
                        // hasCachedNativeAd turns false.
                        synchronized (NATIVE_AD_MAP_LOCK) {
                            mNativeAdMap.remove(adId);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                        // Removing the placeholder on failure makes isAdLoading false again, so a
                        // later call can retry.
                        synchronized (NATIVE_AD_MAP_LOCK) {
                            mNativeAdMap.remove(adId);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad is reported to the caller as a click.
                        super.onAdOpened();
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                }, adChoicesPlacement);
    }

    /**
     * True only while the entry for the id is still the AD_LOADING placeholder; always false when
     * the native flag is off.
     */
    private boolean isAdLoading(int adId) {
        if (BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD) {
            synchronized (NATIVE_AD_MAP_LOCK) {
                AdLoader adLoader = mNativeAdMap.get(adId);
                return adLoader != null && adLoader.mStatus == Status.AD_LOADING;
            }
        }else {
            return false;
        }
    }

    /**
     * An entry is written as AD_LOADING before the request and switched to AD_LOADED, together
     * with its ad object, when the ad arrives.
     */
    public enum Status {
        AD_LOADING,
        AD_LOADED,
    }

    /**
     * As an inner class, each entry also refers to the enclosing manager; the private constructor
     * means only AdManager creates entries.
     */
    public class AdLoader {

        /**
         * Null while loading; the load callbacks set it together with mStatus AD_LOADED.
         */
        @Nullable
        public com.google.android.gms.ads.formats.NativeAd mAdObj = null;

        @Nullable
        public Status mStatus = null;

        private AdLoader() {
        }
    }
}
