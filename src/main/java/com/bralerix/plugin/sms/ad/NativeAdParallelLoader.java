/*
 * Loads three native ads at the same time, one per ad unit ID in priority order (high, medium,
 * low), and reports exactly one winner or one failure to a LauncherAdLoaderCallback. Each tier has
 * a LoadAdTask holding its ID and a LOADING/LOADED/FAILED status, plus its own AdLoadCallBack that
 * records the result and then checks the other tiers' statuses. A tier's ad is reported only once
 * every higher tier has FAILED, and failure is reported only when all three have failed. Set the
 * callback before calling loadAd(), since results arriving while mCallback is null are dropped.
 */
package com.bralerix.plugin.sms.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.obtetix.lib.ad.controllers.MADAdController;
import com.bralerix.plugin.sms.App;

import java.util.List;

public class NativeAdParallelLoader {

    /**
     * Each task starts at STATUS_LOADING and moves to LOADED or FAILED once, when its ad callback
     * fires; the callbacks compare these values to decide which tier wins.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * The tasks are created lazily by loadAd() and cleared by release(); while they are null, the
     * callbacks skip their status checks and report nothing.
     */
    @Nullable
    public LoadAdTask mHighPriceAdTask = null ;
    @Nullable
    public LoadAdTask mMediumPriceAdTask = null ;
    @Nullable
    public LoadAdTask mLowPriceAdTask = null ;

    /**
     * The last ad object delivered for each tier, kept so that a lower tier's success can be
     * reported later, once every tier above it has failed.
     */
    @Nullable
    public Object mHighAd = null ;
    @Nullable
    public Object mMediumAd = null ;
    @Nullable
    public Object mLowAd = null ;

    /**
     * Index 0 is the high tier, 1 the medium tier and 2 the low tier; a missing entry leaves that
     * tier with an empty ID.
     */
    public List<String> mAdIdList ;
    /**
     * Receives at most one outcome per load; it is null until setLauncherAdLoaderCallback() is
     * called and again after release().
     */
    public LauncherAdLoaderCallback mCallback ;

    public NativeAdParallelLoader( List<String> adIdList ) {
        mAdIdList = adIdList;
    }

    /**
     * High tier: a loaded ad is reported at once because nothing outranks it, while a failure
     * hands the decision to the highest lower tier that has already finished.
     */
    public MADAdController.AdLoadCallBack mHighAdLoadCallback = new MADAdController.AdLoadCallBack() {
        @Override
        public void AdLoaded(Object o) {
            mHighAd = o ;
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            // Falls back to an empty ID if release() has already cleared the task.
            String adId = mHighPriceAdTask != null ? mHighPriceAdTask.getAdId() : "" ;
            if ( mCallback != null ) {
                mCallback.onSuccess(o, adId);
            }
        }

        @Override
        public void AdFailed(String error) {
            // This status must be set before the checks below, because the medium and low
            // callbacks read it to know they may now report their own result.
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            // 中等价位已经返回广告
            if (mMediumPriceAdTask != null) {
                // Example: the medium ad loaded first and its callback saw high still LOADING, so
                // it stayed silent; this failure is what finally sends the stored mMediumAd. If
                // medium is still loading, nothing is sent here and the medium callback will
                // decide.
                if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    String adId = mMediumPriceAdTask != null ? mMediumPriceAdTask.getAdId() : "" ;
                    if ( mCallback != null ) {
                        mCallback.onSuccess(mMediumAd, adId);
                    }
                // 中等价位还在加载
                } else if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                // 中等价位也失败了
                } else if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                    // 低价位返回了
                    if ( mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED ) {
                        String adId = mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "" ;
                        if ( mCallback != null ) {
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    // 低价位还在加载
                    } else if ( mLowPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                    // 低价位也失败了
                    } else if ( mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                        // All three tiers have failed; only this last error string is passed on.
                        if ( mCallback != null ) {
                            mCallback.onFail(error);
                        }
                    }
                }
            }
        }

        @Override
        public void AdStart() {

        }

        @Override
        public void AdClosed() {

        }
    } ;

    /**
     * Medium tier: its ad is reported only if the high tier has already failed; if high is still
     * loading, the ad waits in mMediumAd for the high callback to send it.
     */
    public MADAdController.AdLoadCallBack mMediumAdLoadCallback = new MADAdController.AdLoadCallBack() {
        @Override
        public void AdLoaded(Object o) {
            mMediumAd = o ;
            if ( mMediumPriceAdTask != null ) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            // If high is LOADED it has already been reported, so this ad is ignored.
            if (mHighPriceAdTask != null) {
                // 高价位已经返回广告
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                // 高价位还在加载
                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                    // Example: high failed while medium was loading; high's failure callback saw
                    // medium LOADING and did nothing, so this branch is where the medium ad gets
                    // sent.
                    String adId =  mMediumPriceAdTask != null ? mMediumPriceAdTask.getAdId() : "";
                    if ( mCallback != null ) {
                        mCallback.onSuccess(o, adId);
                    }
                }
            }
        }

        @Override
        public void AdFailed(String error) {
            // Recorded first so a later high or low callback sees that the medium tier is out.
            if ( mMediumPriceAdTask != null ) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }

            // Only a high tier that has already failed lets this failure pass control down to the
            // low tier; otherwise the high callback settles the result.
            if (mHighPriceAdTask != null) {
                // 高价位已经返回广告
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                // 高价位也失败了
                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                    // 低价位返回了
                    if ( mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED ) {
                        String adId = mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "" ;
                        if ( mCallback != null ) {
                            mCallback.onSuccess(mLowAd, adId);
                        }
                        // 低价位还在加载
                     } else if ( mLowPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                         // 低价位也失败了
                     } else if ( mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                         if ( mCallback != null ) {
                             mCallback.onFail(error);
                         }
                     }
                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {


                }
            }
        }

        @Override
        public void AdStart() {

        }

        @Override
        public void AdClosed() {

        }
    } ;

    /**
     * Low tier: its ad is reported only when both higher tiers have failed; in every other case it
     * stays in mLowAd for the higher callbacks to use.
     */
    public MADAdController.AdLoadCallBack mLowAdLoadCallback = new MADAdController.AdLoadCallBack() {
        @Override
        public void AdLoaded(Object o) {
            // Stored before the checks so that a later high or medium failure can send this ad.
            mLowAd = o ;
            if (mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            // 优先判断是否已经返回了高价位广告
             if ( mHighPriceAdTask != null ) {
                // 高价位已经有数据
                if ( mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED ) {

                // 已经失败，需要判断是否要使用中级价位广告
                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                    // 中价位已经返回数据了
                    if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED ) {

                    // 失败了,就返回此广告
                    } else if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                        // 直接将低价位返回
                        String adId =  mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "";
                        // The high and medium tiers have both failed before this ad arrived, so no
                        // other callback will report it.
                        if ( mCallback != null ) {
                            mCallback.onSuccess(o, adId);
                        }
                    // 还在加载
                    } else if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                    }
                // 还在加载
                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                }
            }
        }

        // A low failure ends the load only if the other two tiers have already failed; if either
        // is still loading, its own callback reports the final result.
        @Override
        public void AdFailed(String error) {
            if (mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            // 优先判断是否已经返回了高价位广告
            if ( mHighPriceAdTask != null ) {
                if ( mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED ) {

                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                    // 中价位已经返回数据了
                    if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED ) {

                    // 失败了,就返回失败
                    } else if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED ) {
                        // Reached when low is the last of the three tiers to fail.
                        if ( mCallback != null ) {
                            mCallback.onFail(error);
                        }
                    // 还在加载
                    } else if ( mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                    }
                // 还在加载
                } else if ( mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING ) {

                }
            }
        }

        @Override
        public void AdStart() {

        }

        @Override
        public void AdClosed() {

        }
    } ;

    /**
     * Creates the task only once; later calls return the same instance, so its status survives
     * across calls until release().
     */
    @NonNull
    private LoadAdTask getHighPriceAdTask() {
        if ( mHighPriceAdTask == null ) {
            String adId = "" ;
            // With an empty or null list the high task gets an empty ID.
            if ( mAdIdList != null && mAdIdList.size() > 0 ) {
                adId = mAdIdList.get(0);
            }
            mHighPriceAdTask = new LoadHighPricedAdTask( adId, this ) ;
        }
        return mHighPriceAdTask;
    }

    @NonNull
    private LoadAdTask getMediumPriceAdTask() {
        if ( mMediumPriceAdTask == null ) {
            String adId = "" ;
            // Example: with a list of two IDs, the medium task gets index 1 and the low task below
            // gets an empty ID.
            if ( mAdIdList != null && mAdIdList.size() > 1 ) {
                adId = mAdIdList.get(1);
            }
            mMediumPriceAdTask = new LoadMediumPricedAdTask( adId, this ) ;
        }
        return mMediumPriceAdTask;
    }

    @NonNull
    private LoadAdTask getLowPriceAdTask() {
        if ( mLowPriceAdTask == null ) {
            String adId = "" ;
            if ( mAdIdList != null && mAdIdList.size() > 2 ) {
                adId = mAdIdList.get(2);
            }
            mLowPriceAdTask = new LoadLowPricedAdTask( adId, this ) ;
        }
        return mLowPriceAdTask;
    }

    /**
     * All three tasks are built before any request starts, so every callback can read the other
     * tiers' statuses even if a result comes back immediately.
     */
    public void loadAd() {
        mHighPriceAdTask = getHighPriceAdTask();
        mMediumPriceAdTask = getMediumPriceAdTask() ;
        mLowPriceAdTask = getLowPriceAdTask() ;

        // Each tier is given its own callback; these three pairings are what map results to tiers.
        mHighPriceAdTask.startLoading( mHighAdLoadCallback );
        mMediumPriceAdTask.startLoading( mMediumAdLoadCallback );
        mLowPriceAdTask.startLoading( mLowAdLoadCallback );
    }

    /**
     * Holds one tier's ad unit ID and load status; the three subclasses add nothing but differ in
     * type.
     */
    public static abstract class LoadAdTask {
        /**
         * Stays LOADING until the matching callback changes it; a reused task is not reset here.
         */
        public int mLoadStatus = STATUS_LOADING ;
        public String mAdId ;
        public NativeAdParallelLoader mAdLoader ;

        public LoadAdTask( @NonNull String adId, @NonNull NativeAdParallelLoader parallelLoader ) {
            mAdId = adId ;
            mAdLoader = parallelLoader ;
        }

        public String getAdId() {
            return mAdId;
        }

        public int getLoadingStatus() {
            return mLoadStatus;
        }

        public void setLoadingStatus( int status ) {
            mLoadStatus = status;
        }

        /**
         * Asks MADAdController for an AdMob native ad with the AdChoices icon at the bottom left,
         * using the application context; the outcome comes back through callBack.
         */
        public void startLoading( MADAdController.AdLoadCallBack callBack ) {
            MADAdController.getInstance().loadAdmobNativeAd( App.getAppContext(), mAdId, callBack, false, NativeAdOptions.ADCHOICES_BOTTOM_LEFT );
        }
    }

    /**
     * The tier is fixed by which getter creates the task, not by anything in this subclass.
     */
    public static class LoadHighPricedAdTask extends LoadAdTask {

        public LoadHighPricedAdTask( @NonNull String adId, @NonNull NativeAdParallelLoader parallelLoader ) {
            super( adId, parallelLoader );
        }
    }

    public static class LoadMediumPricedAdTask extends LoadAdTask {

        public LoadMediumPricedAdTask( @NonNull String adId, @NonNull NativeAdParallelLoader parallelLoader ) {
            super( adId, parallelLoader );
        }
    }


    public static class LoadLowPricedAdTask extends LoadAdTask {

        public LoadLowPricedAdTask( @NonNull String adId, @NonNull NativeAdParallelLoader parallelLoader ) {
            super( adId, parallelLoader );
        }
    }

    /**
     * Receives the winning ad with the ad unit ID of its tier, or the last error once all tiers
     * have failed.
     */
    public interface LauncherAdLoaderCallback {
        public void onSuccess( Object ad, String adId );
        public void onFail( String msg );
    }

    /**
     * Drops the callback and the tasks, so results that arrive later are not reported; the stored
     * ad objects are kept.
     */
    public void release() {
        mCallback = null ;
        mHighPriceAdTask = null ;
        mMediumPriceAdTask = null ;
        mLowPriceAdTask = null ;
    }

    /**
     * Must be called before results arrive, because a result that lands while this is null is not
     * delivered later.
     */
    public void setLauncherAdLoaderCallback( LauncherAdLoaderCallback callback ) {
         mCallback = callback;
    }
}
