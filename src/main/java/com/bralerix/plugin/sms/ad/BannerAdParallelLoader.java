/*
 * Loads three banner ad ids in parallel and reports one result to the app, preferring the
 * highest-priced slot that succeeds. loadAd builds one task per slot from the first three ids and
 * asks the app callback to start each one, pairing it with a slot-specific AdLoadCallBack. Each
 * callback records its own slot's status in its task and stores the ad in a shared field. It then
 * checks the other tasks' statuses to decide whether to report now, defer to a higher slot, or
 * wait for a pending slot. A lower slot reports only after every higher slot has failed, and
 * failure is reported once all three have failed.
 */
package com.bralerix.plugin.sms.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.obtetix.lib.ad.controllers.MADAdController.AdLoadCallBack;

import java.util.List;

/**
 * Banner广告的并行加载,按高、中、低价格等级优先回调给应用层
 */
public class BannerAdParallelLoader {
    /**
     * Lifecycle values held in LoadAdTask.mLoadStatus; every task starts at STATUS_LOADING, and
     * each slot callback moves only its own task to LOADED or FAILED.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;



    /**
     * Indexes 0, 1 and 2 feed the high, medium and low tasks; entries past the third are not read.
     */
    public List<String> mAdIdList;
    /**
     * Receives start requests and the reported result; release sets it to null, after which every
     * report is skipped.
     */
    public BannerAdParallelLoaderCallback mCallback;


    /**
     * Created lazily by the getters and cleared by release; the callbacks read these to learn the
     * other slots' statuses.
     */
    @Nullable
    public LoadAdTask mHighPriceAdTask = null;

    @Nullable
    public LoadAdTask mMediumPriceAdTask = null;

    @Nullable
    public LoadAdTask mLowPriceAdTask = null;

    /**
     * Set by each slot's AdLoaded so that another slot's callback can report this ad later, once
     * the higher slots have failed.
     */
    @Nullable
    public Object  mHighAd = null;
    @Nullable
    public Object  mMediumAd = null;
    @Nullable
    public Object  mLowAd = null;

    /**
     * High slot: a success is reported at once because nothing outranks it, and a failure hands
     * the decision to the medium and low slots.
     */
    public AdLoadCallBack mHighAdLoadCallback = new AdLoadCallBack() {
        @Override
        public void AdFailed(String errorCode) {
            super.AdFailed(errorCode);

            if(mHighPriceAdTask != null){
                mHighPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }

            // When the medium task is still loading, nothing is reported here; its own callback
            // sees the high failure and reports then.
            if(null != mMediumPriceAdTask) {
                if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    其他两个成功加载的Ad均会等该Ad失败之后才会回调,此时Medium按成功处理
                    String adId = (null != mMediumPriceAdTask ? mMediumPriceAdTask.getAdId() : "");

                    if(null != mCallback) {
                        mCallback.onSuccess(mMediumAd, adId);
                    }
                } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // Example: low loads, then medium fails while high is still loading, so
                    // medium's callback returns; when high now fails, this branch delivers mLowAd.
                    if(mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    高、中等级广告均失败,低等级广告已成功,按成功处理
                        String adId = (null != mLowPriceAdTask ? mLowPriceAdTask.getAdId() : "");
                        if(null != mCallback) {
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    } else if(mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
//                        所有广告均失败,此时等待最后回调,向应用层回调失败
                        if(null != mCallback) {
                            mCallback.onFail(errorCode);
                        }
                    } else {
//                        low广告正在加载,等待low广告加载结果回调给应用层
                    }
                } else {
//                    当前是中等gs广告在加载,暂不处理
                }
            }
        }

        @Override
        public void AdLoaded(Object adObject) {
            mHighAd = adObject;
            if(null != mHighPriceAdTask) {
                mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }

            // The id is an empty string only when the task reference is null.
            String adId = (null != mHighPriceAdTask ? mHighPriceAdTask.getAdId() : "");
            if(null != mCallback) {
                mCallback.onSuccess(adObject, adId);
            }
        }
    };

    /**
     * Medium slot: it reports only after the high slot has failed and defers to the high slot
     * while that one is loading.
     */
    public AdLoadCallBack mMediumAdLoadCallback = new AdLoadCallBack() {
        @Override
        public void AdFailed(String errorCode) {
            if(null != mMediumPriceAdTask){
                mMediumPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }

            // If the high task is null, this whole branch is skipped and the failure produces no
            // report.
            if(null != mHighPriceAdTask) {
                 if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    最高等级的已经成功,忽略本次失败结果
                    return;
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // With high and medium both failed, the low slot's status decides the outcome:
                    // report its stored ad, report failure with this error code, or wait for its
                    // own callback.
                    if(mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    高、中等级广告均失败,低等级广告已成功,按成功处理
                        String adId = (null != mLowPriceAdTask ? mLowPriceAdTask.getAdId() : "");
                        if(null != mCallback) {
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    } else if(mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
//                        所有广告均失败,此时等待最后回调,向应用层回调失败
                        if(null != mCallback) {
                            mCallback.onFail(errorCode);
                        }
                    } else {
//                        low广告正在加载,等待low广告加载结果回调给应用层
                        return;
                    }
                } else {
//                    当前是高等gs广告在加载,忽略本次失败
                    return;
                }
            }
        }

        @Override
        public void AdLoaded(Object adObject) {
            mMediumAd = adObject;
            if(null != mMediumPriceAdTask) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }


            // Example: medium loads while high is loading, so this returns; when high later fails,
            // the high callback finds medium LOADED and reports mMediumAd.
            if(null != mHighPriceAdTask) {
                if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    最高等级的已经成功,忽略本次结果
                    return;
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    String adId = (null != mMediumPriceAdTask ? mMediumPriceAdTask.getAdId() : "");
                    if(null != mCallback) {
                        mCallback.onSuccess(adObject, adId);
                    }
                } else {
//                    当前高等gs广告在加载,等待加载结果回调给应用层
                    return;
                }
            }
        }
    };

    /**
     * Low slot: it reports only when both higher slots have failed, and otherwise leaves the
     * report to them.
     */
    public AdLoadCallBack mLowAdLoadCallback = new AdLoadCallBack() {
        @Override
        public void AdFailed(String errorCode) {
            if(null != mLowPriceAdTask){
                mLowPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }

            if(null != mHighPriceAdTask) {
                if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    最高等级的已经成功,忽略本次失败结果
                    return;
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // A medium success was already reported by whichever callback saw the other
                    // slot finish second, so this path returns without reporting.
                    if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    其他两个成功加载的Ad均会等该Ad失败之后才会回调,此时Medium按成功处理
                        return;
                    } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
//                        所有广告均失败,此时等待最后回调,向应用层回调失败
                        if(null != mCallback) {
                            // High and medium have already failed, so this is the last failure,
                            // and the error code passed on is the low slot's own.
                            mCallback.onFail(errorCode);
                        }
                    } else {
//                        Medium广告正在加载,等待该广告结果回传给应用层
                        return;
                    }
                } else {
//                    当前是高等gs广告在加载,忽略本次失败
                    return;
                }
            }
        }

        @Override
        public void AdLoaded(Object adObject) {
            mLowAd = adObject;
            if(null != mLowPriceAdTask) {
                mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }


            if(null != mHighPriceAdTask) {
                if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    最高等级的已经成功,忽略本次结果
                    return;
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // Example: high fails, then medium fails while low is loading (medium's
                    // callback returns), and then low loads and this branch reports it.
                    if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
//                    其他两个成功加载的Ad均会等该Ad失败之后才会回调,此时Medium按成功处理
                        return;
                    } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        String adId = (null != mLowPriceAdTask ? mLowPriceAdTask.getAdId() : "");
                        if(null != mCallback) {
                            mCallback.onSuccess(adObject, adId);
                        }
                    } else {
//                        Medium广告正在加载,等待该广告结果回传给应用层
                        return;
                    }
                } else {
//                    当前是高等gs广告在加载,等待加载结果回调给应用层
                    return;
                }
            }
        }
    };

    /**
     * Holds one slot's ad id and status. Because it is an inner class, startLoading reads the
     * outer loader's mCallback rather than going through mAdLoader.
     */
    public abstract class LoadAdTask {
        public BannerAdParallelLoader mAdLoader;
        public String mAdId;
        public int mLoadStatus;
        public AdView mAdView;

        public LoadAdTask(@NonNull String adId, @NonNull BannerAdParallelLoader adLoader) {
            this.mLoadStatus = STATUS_LOADING;
            this.mAdId = adId;
            this.mAdLoader = adLoader;
        }

        public String getAdId() {
            return mAdId;
        }

        public AdView getAdView() {
            return mAdView;
        }

        public int getLoadingStatus() {
            return mLoadStatus;
        }

        public void setLoadingStatus(int loadStatus) {
            this.mLoadStatus = loadStatus;
        }

        /**
         * Loading is delegated to the app, which receives the id and this slot's callback; no
         * request is made when no callback is set.
         */
        public void startLoading(AdLoadCallBack adLoadCallBack) {
            if(null != mCallback) {
                mCallback.startLoading(mAdId, adLoadCallBack);
            }
        }
    }

    /**
     * The three subclasses add nothing beyond the base constructor; they tell the slots apart by
     * type only.
     */
    public class LoadHighPricedAdTask extends LoadAdTask {
        public LoadHighPricedAdTask(@NonNull String adId, @NonNull BannerAdParallelLoader adLoader) {
            super(adId, adLoader);
        }
    }

    public class LoadMediumPricedAdTask extends LoadAdTask {
        public LoadMediumPricedAdTask(@NonNull String adId, @NonNull BannerAdParallelLoader adLoader) {
            super(adId, adLoader);
        }
    }

    public class LoadLowPricedAdTask extends LoadAdTask {
        public LoadLowPricedAdTask(@NonNull String adId, @NonNull BannerAdParallelLoader adLoader) {
            super(adId, adLoader);
        }
    }

    /**
     * Creates the high task only once, from the first id; a null or empty list yields a task with
     * an empty id instead of throwing.
     */
    @NonNull
    private LoadAdTask getHighPriceAdTask() {

        if(null == mHighPriceAdTask) {
            String highPriceAdId = "";
            if ((null != mAdIdList) && (mAdIdList.size() > 0)) {
                highPriceAdId = mAdIdList.get(0);
            }

            mHighPriceAdTask = new LoadHighPricedAdTask(highPriceAdId, this);
        }

        return mHighPriceAdTask;
    }

    /**
     * Works like the high getter but reads index 1, so a list with fewer than two entries leaves
     * this slot with an empty id.
     */
    @NonNull
    private LoadAdTask getMediumPriceAdTask() {

        if(null == mMediumPriceAdTask) {
            String mediumPriceAdId = "";
            if ((null != mAdIdList) && (mAdIdList.size() > 1)) {
                mediumPriceAdId = mAdIdList.get(1);
            }

            mMediumPriceAdTask = new LoadMediumPricedAdTask(mediumPriceAdId, this);
        }

        return mMediumPriceAdTask;
    }

    /**
     * Reads index 2; the low slot gets an empty id when the list has fewer than three entries.
     */
    @NonNull
    private LoadAdTask getLowPriceAdTask() {

        if(null == mLowPriceAdTask) {
            String lowPriceAdId = "";
            if ((null != mAdIdList) && (mAdIdList.size() > 2)) {
                lowPriceAdId = mAdIdList.get(2);
            }

            mLowPriceAdTask = new LoadLowPricedAdTask(lowPriceAdId, this);
        }

        return mLowPriceAdTask;
    }

    public BannerAdParallelLoader(List<String> adIdList) {
        this.mAdIdList = adIdList;
    }

    /**
     * Set the callback first: without it, startLoading does nothing and no result is ever
     * reported.
     */
    public void loadAd() {
        // The getters reuse existing tasks, so a second loadAd call starts tasks whose statuses
        // still hold their earlier values.
        mHighPriceAdTask = getHighPriceAdTask();
        mMediumPriceAdTask = getMediumPriceAdTask();
        mLowPriceAdTask = getLowPriceAdTask();

        // All three starts are issued back to back, so results can arrive in any order; the
        // callbacks resolve that order through the task statuses.
        mHighPriceAdTask.startLoading(mHighAdLoadCallback);
        mMediumPriceAdTask.startLoading(mMediumAdLoadCallback);
        mLowPriceAdTask.startLoading(mLowAdLoadCallback);
    }


    /**
     * Drops the callback and the tasks so later results are not reported; mHighAd, mMediumAd and
     * mLowAd keep their values.
     */
    public void release() {
        mCallback = null;
        mHighPriceAdTask = null;
        mMediumPriceAdTask = null;
        mLowPriceAdTask = null;
    }

    public void setBannerAdParallelLoaderCallback(BannerAdParallelLoaderCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Implemented by the app: startLoading performs the actual request for an id, and onSuccess or
     * onFail receives the outcome the slot callbacks choose.
     */
    public interface BannerAdParallelLoaderCallback {
        void startLoading(@Nullable String adId, @Nullable AdLoadCallBack callBack);

        void onSuccess(Object adObject, String adId);

        void onFail(String errorCode);
    }
}
