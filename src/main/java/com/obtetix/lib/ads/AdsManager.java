/*
 * Keeps one process-wide cached native ad for detail views and refills it on request.
 * lazyLoadAdmobNativeAdmob posts mAdmobNativeAdRunnable to the main thread after 100 ms. The
 * runnable loads either the configured id list through NativeAdParallelLoader or the single id
 * through MADAdController, and each success overwrites saveDetailAd. Views read the ad with
 * getSaveDetailAd and can cancel a pending load with removeAdmobNativeAdRunnableCallbacks.
 */
package com.obtetix.lib.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.obtetix.lib.App;
import com.obtetix.lib.Config;
import com.obtetix.lib.ad.MADApp;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.obtetix.lib.utils.LogUtils;

import java.util.List;

public class AdsManager {
    public final static String TAG = LogUtils.tag("AdsM");

    /**
     * Created on first use by getInstance inside a double-checked lock; the constructor does not
     * keep the context it is given.
     */
    public static AdsManager sInstance = null;
    /**
     * Starts false and is read through shouldBlockAds.
     */
    public boolean isAdBlocked = false;
    public NativeAdParallelLoader mAdLoader;

    public Handler mHandler;
    /**
     * The last loaded ad: null until a load succeeds, then replaced by each later success and
     * never cleared.
     */
    public NativeAd saveDetailAd;

    public AdsManager(Context context) {
        isAdBlocked = false;
    }

    public static AdsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdsManager.class) {
                if (sInstance == null) {
                    sInstance = new AdsManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Case-insensitive substring check, so "My Keyboard Theme" lowercases to "my keyboard theme"
     * and returns true; a null title returns false.
     */
    public boolean isForbiddenTitle(String title) {
        boolean isForbidden = false;
        if (title != null) {
            isForbidden = title.toLowerCase().contains("keyboard");
        }

        return isForbidden;
    }

    public boolean shouldBlockAds() {
        return isAdBlocked;
    }

    public boolean isAdMobInited() {
        if (MADApp.isAdMobAdInited()) {
            return true;
        }
        return false;
    }

    /**
     * only load one ad in app detail
     */
    private void loadAdmobNativeAd(Context context, final String id) {
        // Does nothing unless MADApp reports AdMob as initialized and the id is non-empty.
        if (!AdsManager.getInstance(App.getContext()).isAdMobInited()) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        MADAdController.getInstance().loadAdmobNativeAd(context, id, new MADAdController.AdLoadCallBack() {
            @Override
            public void AdLoaded(Object obj) {
                if (MADAdController.getInstance().isAdmobNativeAdLoaded(id)) {
                    saveDetailAd = MADAdController.getInstance().getAdmobNativeAd(id);
                }
            }

            // A failed load is ignored, so any previously cached ad stays.
            @Override
            public void AdFailed(String errorId) {

            }

            @Override
            public void AdOpened() {

            }

            @Override
            public void AdClicked() {

            }

            @Override
            public void AdClosed() {

            }

            @Override
            public void AdImpression() {

            }

            @Override
            public void AdStart() {

            }

        }, false, NativeAdOptions.ADCHOICES_TOP_LEFT);
    }

    /**
     * load the ad ids in parallel and keep the loaded one
     */
    private void loadAdmobNativeAd(Context context, List<String> idList) {
        if (!AdsManager.getInstance(App.getContext()).isAdMobInited()) {
            return;
        }
        // A null or empty list does nothing; otherwise each call builds a new loader that replaces
        // mAdLoader.
        if (idList != null && idList.size() != 0) {
            mAdLoader = new NativeAdParallelLoader(idList);
            mAdLoader.setLauncherAdLoaderCallback(new NativeAdParallelLoader.LauncherAdLoaderCallback() {
                @Override
                public void onSuccess(Object obj, String id) {
                    // Every id that succeeds overwrites saveDetailAd, so when several succeed the
                    // last callback wins.
                    if (MADAdController.getInstance().isAdmobNativeAdLoaded(id)) {
                        saveDetailAd = MADAdController.getInstance().getAdmobNativeAd(id);
                    }
                }

                @Override
                public void onFail(String errorId) {

                }
            });
            mAdLoader.loadAd();
        }
    }

    public NativeAd getSaveDetailAd() {
        return saveDetailAd;
    }

    public Runnable mAdmobNativeAdRunnable = new Runnable() {
        @Override
        public void run() {
            // A non-null list always takes priority, even when empty; in that case the list loader
            // returns without loading and the single id is never tried.
            if (Config.getDetailAdmobNativeIdList() != null) {
                loadAdmobNativeAd(App.getContext(), Config.getDetailAdmobNativeIdList());
            } else {
                loadAdmobNativeAd(App.getContext(), Config.getAdmobNativeIdDetailedView());
            }
        }
    };

    /**
     * The handler is created on first call on the main looper, so the runnable runs on the UI
     * thread; two calls within 100 ms post two runs.
     */
    public void lazyLoadAdmobNativeAdmob() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(mAdmobNativeAdRunnable, 100);
    }

    /**
     * Removes every pending post of the runnable; before the first lazyLoadAdmobNativeAdmob call
     * there is no handler and nothing to cancel.
     */
    public void removeAdmobNativeAdRunnableCallbacks() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(mAdmobNativeAdRunnable);
    }

    /**
     * Returns 0 unless the public field has been assigned.
     */
    public long getSavedFragmentAdsStartTime() {
        return savedFragmentAdsStartTime;
    }

    public long savedFragmentAdsStartTime = 0;
}
