/*
 * Loads three native ads at once, one per entry of a ranked ad unit list (high, medium and low),
 * and reports one result to a LauncherAdLoaderCallback. loadAd creates one LoadAdTask per tier and
 * starts all three through MADAdController, each with its own AdLoadCallBack. Every callback first
 * records its task's status and, on success, its ad. It then reads the other tiers' statuses to
 * decide whether to report now or wait. A tier's ad is reported only once every higher tier has
 * failed, and onFail only once all three have failed, so whichever callback completes that
 * condition does the reporting.
 */
package com.obtetix.lib.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.obtetix.lib.ad.MADApp;
import com.obtetix.lib.ad.controllers.MADAdController;

import java.util.List;

public class NativeAdParallelLoader {

    /**
     * A task starts at STATUS_LOADING and moves to STATUS_LOADED or STATUS_FAILED when its
     * callback fires; the callbacks compare these values to decide which tier may report.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * Ranked ad unit ids: index 0 is the high tier, 1 medium and 2 low; a missing index leaves
     * that tier with an empty id.
     */
    public List<String> mAdIdList;

    /**
     * Receives the chosen ad or the final failure; release clears it, after which late results
     * reach no listener.
     */
    public LauncherAdLoaderCallback mCallback;
    @Nullable
    public LoadAdTask mHighPriceAdTask = null;
    @Nullable
    public LoadAdTask mMediumPriceAdTask = null;
    @Nullable
    public LoadAdTask mLowPriceAdTask = null;

    /**
     * Ads from successful loads are kept so that another tier's callback can report them later;
     * for example, the high tier's failure callback reports mMediumAd.
     */
    @Nullable
    public Object mHighAd = null;
    @Nullable
    public Object mMediumAd = null;
    @Nullable
    public Object mLowAd = null;

    /**
     * The high tier reports its own ad as soon as it loads; on failure it hands the decision to
     * the lower tiers.
     */
    public MADAdController.AdLoadCallBack mHighAdLoadCallback = new MADAdController.AdLoadCallBack() {
        @Override
        public void AdFailed(String errorMsg) {
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            // When high fails, the first lower tier that has already loaded wins. If medium is
            // still loading, nothing is reported here; medium's own callback reports once it
            // finishes, because it then sees high as failed.
            if (mMediumPriceAdTask != null) {
                //中价位已经加载成功，那就展示中价位广告
                if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    String adId = "";
                    if (mMediumPriceAdTask != null) {adId = mMediumPriceAdTask.getAdId();}
                    if (mCallback != null) {mCallback.onSuccess(mMediumAd, adId);}
                } //中价位也失败了，那就再看看低价位的怎么样
                else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // Medium failed too, so the low tier decides: its ad if it loaded, the overall
                    // failure if it failed, or nothing while it is still loading, leaving the low
                    // callback to finish.
                    if (mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        String adId = "";
                        if (mLowPriceAdTask != null) {adId = mLowPriceAdTask.getAdId();}
                        if (mCallback != null) {mCallback.onSuccess(mLowAd, adId);}
                    } else if (mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        // The message passed on is the high tier's, since in this branch it was
                        // the last of the three to fail.
                        if (mCallback != null) {mCallback.onFail(errorMsg);}
                    }
                }
                else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                }
            }
        }

        @Override
        public void AdLoaded(Object ad) {
            mHighAd = ad;
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            String adId = "";
            if (mHighPriceAdTask != null) {adId = mHighPriceAdTask.getAdId();}
            if (mCallback != null) {mCallback.onSuccess(ad, adId);}
        }
    };

    /**
     * The medium tier may report only after high has failed; otherwise it records its result and
     * leaves the decision to the high tier's callback.
     */
    public MADAdController.AdLoadCallBack mMediumAdLoadCallback = new MADAdController.AdLoadCallBack() {
        @Override
        public void AdFailed(String errorMsg) {
            if (mMediumPriceAdTask != null) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            // Trace: low has already loaded, high has failed, and medium now fails, so low's ad is
            // reported with low's id. If low is still loading, low's AdLoaded later sees high and
            // medium failed and reports itself.
            if (mHighPriceAdTask != null) {
                //高价位已经加载展示成功，那啥也不干
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                } //高价位加载失败，那就再看看低价位的怎么样啦！
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    //如果低价位已经加载成功，那就直接展示低价位广告啦！
                    if (mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        //  展示低价位广告
                        String adId = "";
                        if (mLowPriceAdTask != null) {adId = mLowPriceAdTask.getAdId();}
                        if (mCallback != null) {mCallback.onSuccess(mLowAd, adId);}
                    } //低价位失败了！
                    // 那只能获取失败啦！
                    else if (mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        // 可以拿失败了~
                        if (mCallback != null) {mCallback.onFail(errorMsg);}
                    } //低价位还没加载结果，等等看吧
                    else if (mLowPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                    }
                } //高价位还没加载结果，等等看吧
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                }
            }
        }

        @Override
        public void AdLoaded(Object ad) {
            mMediumAd = ad;
            if (mMediumPriceAdTask != null) {
                // 中价位加载成功啦
                mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            // If high is still loading, its failure callback later finds medium LOADED and reports
            // mMediumAd, which is why the ad is stored above.
            if (mHighPriceAdTask != null) {
                //高价位已经加载展示成功，那啥也不干
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                } //高价位加载失败，那就展示中价位的广告吧！
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // 展示中价位广告
                    String adId = "";
                    if (mMediumPriceAdTask != null) {adId = mMediumPriceAdTask.getAdId();}
                    if (mCallback != null) {mCallback.onSuccess(ad, adId);}
                } //高价位还没加载结果，等等看吧
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                }
            }
        }
    };

    /**
     * The low tier can report only when both higher tiers have failed; its own failure ends the
     * load only if both of them had already failed.
     */
    public MADAdController.AdLoadCallBack mLowAdLoadCallback = new MADAdController.AdLoadCallBack() {
        @Override
        public void AdFailed(String errorMsg) {
            if (mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            // If medium has loaded, it was already reported by the medium or high callback, so
            // low's failure changes nothing.
            if (mHighPriceAdTask != null) {
                //高价位已经加载展示成功，那啥也不干
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                } //高价位加载失败，那就再看看中价位的怎么样啦！
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    //中价位已经加载成功并展示，那啥也不干
                    if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    } //中价位失败了！
                    // 那只能获取失败啦！
                    else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        // 可以拿失败了~
                        if (mCallback != null) {mCallback.onFail(errorMsg);}
                    } //中价位还没加载结果，等等看吧
                    else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                    }
                } //高价位还没加载结果，等等看吧
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                }
            }
        }

        @Override
        public void AdLoaded(Object ad) {
            mLowAd = ad;
            if (mLowPriceAdTask != null) {mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);}
            // Low's ad is reported here only when high and medium both show STATUS_FAILED. If
            // either is still loading, its failure callback reports mLowAd later.
            if (mHighPriceAdTask != null) {
                //高价位已经加载展示成功，那啥也不干
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                } //高价位加载失败，那就再看看中价位的怎么样啦！
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    //中价位已经加载成功并展示，那啥也不干
                    if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    } //中价位失败了，那就展示低价位广告
                    else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        // 展示低价位广告
                        String adId = "";
                        if (mLowPriceAdTask != null) {adId = mLowPriceAdTask.getAdId();}
                        if (mCallback != null) {mCallback.onSuccess(ad, adId);}
                    } //中价位还没加载结果，等等看吧
                    else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                    }
                } //高价位还没加载结果，等等看吧
                else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                }
            }
        }
    };

    /**
     * Only stores the list; no tasks exist and nothing loads until loadAd.
     */
    public NativeAdParallelLoader(List<String> list) {
        mAdIdList = list;
    }

    /**
     * Creates the task once and reuses it until release sets the field back to null.
     */
    @NonNull
    private LoadAdTask getHighPriceAdTask() {
        if (mHighPriceAdTask == null) {
            String admobId = "";
            // Falls back to an empty id when the list is null or empty. The medium and low getters
            // do the same for indexes 1 and 2; for example, a two-entry list gives low an empty
            // id.
            if (mAdIdList != null && mAdIdList.size() > 0) {admobId = mAdIdList.get(0);}
            mHighPriceAdTask = new LoadHighPricedAdTask(admobId, this);
        }
        return mHighPriceAdTask;
    }

    @NonNull
    private LoadAdTask getLowPriceAdTask() {
        if (mLowPriceAdTask == null) {
            String admobId = "";
            if (mAdIdList != null && mAdIdList.size() > 2) {admobId = mAdIdList.get(2);}
            mLowPriceAdTask = new LoadLowPricedAdTask(admobId, this);
        }
        return mLowPriceAdTask;
    }

    @NonNull
    private LoadAdTask getMediumPriceAdTask() {
        if (mMediumPriceAdTask == null) {
            String admobId = "";
            if (mAdIdList != null && mAdIdList.size() > 1) {admobId = mAdIdList.get(1);}
            mMediumPriceAdTask = new LoadMediumPricedAdTask(admobId, this);
        }
        return mMediumPriceAdTask;
    }

    /**
     * All three tasks are assigned before any starts, because each callback reads the other tiers'
     * task fields and must find them set.
     */
    public void loadAd() {
        mHighPriceAdTask = getHighPriceAdTask();
        mMediumPriceAdTask = getMediumPriceAdTask();
        mLowPriceAdTask = getLowPriceAdTask();
        mHighPriceAdTask.startLoading(mHighAdLoadCallback);
        mMediumPriceAdTask.startLoading(mMediumAdLoadCallback);
        mLowPriceAdTask.startLoading(mLowAdLoadCallback);
    }

    /**
     * Drops the listener and the tasks, so any result arriving afterwards finds mCallback null and
     * reports nothing; a later loadAd builds fresh tasks starting at STATUS_LOADING.
     */
    public void release() {
        mCallback = null;
        mHighPriceAdTask = null;
        mMediumPriceAdTask = null;
        mLowPriceAdTask = null;
    }

    public void setLauncherAdLoaderCallback(LauncherAdLoaderCallback callback) {
        mCallback = callback;
    }

    /**
     * onSuccess gets the ad object and the ad unit id of the tier that produced it; onFail gets
     * the message of the last tier to fail.
     */
    public static interface LauncherAdLoaderCallback {
        void onSuccess(Object ad, String adId);

        void onFail(String errorMsg);
    }

    /**
     * Adds no behavior; the tier comes from the slot and list index the loader assigns to it.
     */
    public static class LoadHighPricedAdTask extends LoadAdTask {

        public LoadHighPricedAdTask(@NonNull String admobId, @NonNull NativeAdParallelLoader loader) {
            super(admobId, loader);
        }


    }

    public static class LoadMediumPricedAdTask extends LoadAdTask {

        public LoadMediumPricedAdTask(@NonNull String admobId, @NonNull NativeAdParallelLoader loader) {
            super(admobId, loader);
        }


    }

    public static class LoadLowPricedAdTask extends LoadAdTask {

        public LoadLowPricedAdTask(@NonNull String admobId, @NonNull NativeAdParallelLoader loader) {
            super(admobId, loader);
        }


    }

    /**
     * Holds one tier's ad unit id and load status; in this code only the loader's callbacks write
     * the status, and the task never changes it itself.
     */
    public static abstract class LoadAdTask {

        public String mAdId = null;
        public int mLoadStatus = STATUS_LOADING;
        public NativeAdParallelLoader mAdLoader;

        public LoadAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader loader) {
            mAdId = adId;
            mAdLoader = loader;
        }

        public String getAdId() {
            return mAdId;
        }

        public int getLoadingStatus() {
            return mLoadStatus;
        }

        public void setLoadingStatus(int status) {
            mLoadStatus = status;
        }

        public void startLoading(MADAdController.AdLoadCallBack callback) {
            // Requests a native ad from the MADAdController singleton with the application
            // context, passing the tier's callback straight through so the result reaches the
            // loader's per-tier logic; NativeAdOptions.ADCHOICES_TOP_LEFT places the AdChoices
            // icon in the top-left corner.
            MADAdController.getInstance().loadAdmobNativeAd(MADApp.getContext(), mAdId, callback, false, NativeAdOptions.ADCHOICES_TOP_LEFT);
        }

    }
}
