package com.obtetix.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.Config;
import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class RecommendManager {

    public static final String LOG_TAG = "RecommendManager";
    /**
     * 默认情况下，推荐更新间隔为1天
     */
    public static final long RECOMMEND_UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(1);

    public static class RecommendManagerLoader {
        public static final RecommendManager INSTANCE = new RecommendManager();
    }

    public class ResultCompact<T> {
        public long mLastUpdateTime = 0;
        public boolean mLoading = false;
        public Response<ResultData<T>> mRecommendResponseCache;
        public ResultData<T> mResultCache;

        private ResultCompact() {
        }
    }

    public class LauncherListResultCompact extends ResultCompact<LayoutList> {

        private LauncherListResultCompact() {
            super();
        }
    }

    public class RecommendResultCompact extends ResultCompact<RecommendList> {

        private RecommendResultCompact() {
            super();
        }
    }

    /**
     * 更新间隔、是否正在更新；
     */
    public Map<String, ResultCompact> mRecommendCompactMap = new HashMap<>();

    public Object mPendingCallbacksLock = new Object();
    public Map<String, List<RequestManager.Callback>> mPendingCallbacksMap = new HashMap<>();

    public final SparseArray<Object> mTemplateStyleKey = new SparseArray<>(3);

    public int mWidth;
    public int mHeight;

    @NonNull
    private ResultCompact getCachedRecommendResult(final String templateStyleKey) {
        ResultCompact result = mRecommendCompactMap.get(templateStyleKey);
        if (result == null) {
            if (isTemplateKey(templateStyleKey)) {
                result = new LauncherListResultCompact();
            } else {
                result = new RecommendResultCompact();
            }
            mRecommendCompactMap.put(templateStyleKey, result);
        }
        return result;
    }

    private boolean isTemplateKey(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return mTemplateStyleKey.get(key.hashCode()) != null;
    }

    private RecommendManager() {

        mWidth = Config.getRecommendItemWidth();
        mHeight = Config.getRecommendItemHeight();

        mTemplateStyleKey.put(AppConstant.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE.hashCode(), new byte[0]);
        mTemplateStyleKey.put(AppConstant.QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE.hashCode(), new byte[0]);
    }

    public static RecommendManager getInstance() {
        return RecommendManagerLoader.INSTANCE;
    }

    public void retrieveRecommend(final String key, final RequestManager.Callback callback) {
        retrieveRecommend(key, callback, RECOMMEND_UPDATE_INTERVAL, false);
    }

    public void retrieveRecommend(final String key, final RequestManager.Callback callback, long refreshInterval) {
        retrieveRecommend(key, callback, refreshInterval, false);
    }

    public void retrieveRecommend(final String key, final RequestManager.Callback callback, boolean force) {
        retrieveRecommend(key, callback, RECOMMEND_UPDATE_INTERVAL, force);
    }

    public void retrieveRecommend(final String templateStyle, final RequestManager.Callback callback, long refreshInterval, boolean force) {
        ResultCompact resultCompact = getCachedRecommendResult(templateStyle);
        if (resultCompact.mLoading) {
            synchronized (mPendingCallbacksLock) {
                List<RequestManager.Callback> callbacks = mPendingCallbacksMap.get(templateStyle);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    mPendingCallbacksMap.put(templateStyle, callbacks);
                }

                callbacks.add(callback);
            }

            // 已经在更新，不需要再次触发更新
            return;
        }

        boolean isTemplateKey = isTemplateKey(templateStyle);
        boolean dirty = false;
        if (isTemplateKey) {
            dirty = ((LauncherListResultCompact) resultCompact).mResultCache == null
                    || ((LauncherListResultCompact) resultCompact).mResultCache.data == null
                    || ((LauncherListResultCompact) resultCompact).mResultCache.data.layoutList == null
                    || ((LauncherListResultCompact) resultCompact).mResultCache.data.layoutList.isEmpty();
        } else {
            dirty = ((RecommendResultCompact) resultCompact).mResultCache == null
                    || ((RecommendResultCompact) resultCompact).mResultCache.data == null
                    || ((RecommendResultCompact) resultCompact).mResultCache.data.recommendList == null
                    || ((RecommendResultCompact) resultCompact).mResultCache.data.recommendList.isEmpty();
        }

        if (refreshInterval < 0) {
            refreshInterval = RECOMMEND_UPDATE_INTERVAL;
        }
        boolean reachRefreshInterval = (System.currentTimeMillis() - resultCompact.mLastUpdateTime) > refreshInterval;

        if (!dirty && !reachRefreshInterval && !force) {
            if (callback != null) {
                callback.success(resultCompact.mRecommendResponseCache, resultCompact.mResultCache);
            }
            return;
        }

        if (isTemplateKey) {
            fetchTemplate(templateStyle, callback);
        } else {
            fetchRecommend(templateStyle, callback);
        }

        resultCompact.mLoading = true;
    }

    public void preloadGif(final String key, final int number, @NonNull final Context context) {
        retrieveRecommend(key, new RequestManager.Callback<ResultData>() {

            @Override
            public void success(Response<ResultData> response, ResultData result) {
                if (result != null && result.data != null) {
                    Object data = result.data;
                    if (data instanceof RecommendList) {
                        if (((RecommendList) data).recommendList != null) {
                            int loadNumber = 0;
                            for (int i = 0; loadNumber < number && i < ((RecommendList) data).recommendList.size(); ++i) {
                                Recommend recommend = ((RecommendList) data).recommendList.get(i);
                                if (!TextUtils.isEmpty(recommend.imgPreviewGif)
                                        && !PackageUtils.isPackageInstalled(context, recommend.pkgName)) {
                                    GenericRequestBuilder requestBuilder = Glide.with(context)
                                            .load(recommend.imgPreviewGif)
                                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                            .centerCrop();
                                    if (mHeight == Config.NO_SIZE || mWidth == Config.NO_SIZE) {
                                        requestBuilder.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                    } else {
                                        requestBuilder.into(mWidth, mHeight);
                                    }
                                    loadNumber++;
                                }
                            }
                        }
                    } else if (data instanceof LayoutList) {
                        if (((LayoutList) data).layoutList != null) {
                            int loadNumber = 0;
                            for (LayoutItem layoutItem : ((LayoutList) data).layoutList) {
                                for (Item item : layoutItem.items) {
                                    if (!TextUtils.isEmpty(item.imgPreviewGif)
                                            && !PackageUtils.isPackageInstalled(context, item.pkgName)) {
                                        GenericRequestBuilder requestBuilder = Glide.with(context)
                                                .load(item.imgPreviewGif)
                                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                                .centerCrop();
                                        if (mHeight == Config.NO_SIZE || mWidth == Config.NO_SIZE) {
                                            requestBuilder.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                        } else {
                                            requestBuilder.into(mWidth, mHeight);
                                        }
                                        loadNumber++;
                                    }
                                    if (loadNumber >= number) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    private void fetchRecommend(final String templateStyleKey, final RequestManager.Callback callback) {
        RequestManager.getInstance().kikaApi().fetchRecommend(templateStyleKey).enqueue(new RequestManager.Callback<ResultData<RecommendList>>() {
            @Override
            public void clientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String errorBody) {
                super.clientError(response, error, errorBody);
                RecommendResultCompact result = (RecommendResultCompact) getCachedRecommendResult(templateStyleKey);
                if (result != null) {
                    result.mLoading = false;
                }


                if (callback != null) {
                    callback.clientError(response, error, errorBody);
                }

                notifyPendingCallbacksClientError(templateStyleKey, response, error, errorBody);
            }

            @Override
            public void networkError(IOException exception) {
                super.networkError(exception);

                RecommendResultCompact result = (RecommendResultCompact) getCachedRecommendResult(templateStyleKey);
                if (result != null) {
                    result.mLoading = false;
                }

                if (callback != null) {
                    callback.networkError(exception);
                }

                notifyPendingCallbacksNetworkError(templateStyleKey, exception);
            }

            @Override
            public void serverError(Response<ResultData<RecommendList>> response, String errorBody) {
                super.serverError(response, errorBody);

                RecommendResultCompact result = (RecommendResultCompact) getCachedRecommendResult(templateStyleKey);
                if (result != null) {
                    result.mLoading = false;
                }

                if (callback != null) {
                    callback.serverError(response, errorBody);
                }

                notifyPendingCallbacksServerError(templateStyleKey, response, errorBody);
            }

            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
                if (result == null || result.data == null
                        || result.data.recommendList == null || result.data.recommendList.size() == 0) {
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());
                }

                RecommendResultCompact resultCompact = (RecommendResultCompact) getCachedRecommendResult(templateStyleKey);
                if (resultCompact != null) {
                    resultCompact.mLastUpdateTime = System.currentTimeMillis();
                    resultCompact.mRecommendResponseCache = response;
                    resultCompact.mResultCache = result;
                    resultCompact.mLoading = false;
                }

                if (callback != null) {
                    callback.success(response, result);
                }

                notifyPendingCallbacksSuccess(templateStyleKey, response, result);
            }
        });
    }

    private void fetchTemplate(final String templateStyle, final RequestManager.Callback callback) {
        RequestManager.getInstance().kikaApi().fetchTemplate(templateStyle).enqueue(new RequestManager.Callback<ResultData<LayoutList>>() {

            @Override
            public void clientError(Response<ResultData<LayoutList>> response, RequestManager.Error error, String errorBody) {
                super.clientError(response, error, errorBody);

                ((LauncherListResultCompact)getCachedRecommendResult(templateStyle)).mLoading = false;

                if (callback != null) {
                    callback.clientError(response, error, errorBody);
                }

                notifyPendingCallbacksClientError(templateStyle, response, error, errorBody);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);

                ((LauncherListResultCompact)getCachedRecommendResult(templateStyle)).mLoading = false;

                if (callback != null) {
                    callback.networkError(e);
                }

                notifyPendingCallbacksNetworkError(templateStyle, e);
            }

            @Override
            public void serverError(Response<ResultData<LayoutList>> response, String errorBody) {
                super.serverError(response, errorBody);

                ((LauncherListResultCompact)getCachedRecommendResult(templateStyle)).mLoading = false;

                if (callback != null) {
                    callback.serverError(response, errorBody);
                }

                notifyPendingCallbacksServerError(templateStyle, response, errorBody);
            }

            @Override
            public void success(Response<ResultData<LayoutList>> response, ResultData<LayoutList> result) {
                if (result == null || result.data == null
                        || result.data.layoutList == null || result.data.layoutList.size() == 0) {
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());
                }

                LauncherListResultCompact resultCompact = (LauncherListResultCompact) getCachedRecommendResult(templateStyle);
                resultCompact.mLastUpdateTime = System.currentTimeMillis();
                resultCompact.mRecommendResponseCache = response;
                resultCompact.mResultCache = result;
                resultCompact.mLoading = false;

                if (callback != null) {
                    callback.success(response, result);
                }

                notifyPendingCallbacksSuccess(templateStyle, response, result);
            }

        });
    }

    private void notifyPendingCallbacksSuccess(String templateStyleKey, Response response, ResultData result) {
        synchronized (mPendingCallbacksLock) {
            List<RequestManager.Callback> callbacks = mPendingCallbacksMap.get(templateStyleKey);
            if (callbacks != null) {
                for (RequestManager.Callback callback : callbacks) {
                    if (callback != null) {
                        callback.success(response, result);
                    }
                }

                callbacks.clear();
            }
        }
    }

    private void notifyPendingCallbacksServerError(String templateStyleKey, Response response, String errorBody) {
        synchronized (mPendingCallbacksLock) {
            List<RequestManager.Callback> callbacks = mPendingCallbacksMap.get(templateStyleKey);
            if (callbacks != null) {
                for (RequestManager.Callback callback : callbacks) {
                    if (callback != null) {
                        callback.serverError(response, errorBody);
                    }
                }

                callbacks.clear();
            }
        }
    }

    private void notifyPendingCallbacksNetworkError(String templateStyleKey, IOException e) {
        synchronized (mPendingCallbacksLock) {
            List<RequestManager.Callback> callbacks = mPendingCallbacksMap.get(templateStyleKey);
            if (callbacks != null) {
                for (RequestManager.Callback callback : callbacks) {
                    if (callback != null) {
                        callback.networkError(e);
                    }
                }

                callbacks.clear();
            }
        }
    }

    private void notifyPendingCallbacksClientError(String templateStyleKey,
                                                   Response response, RequestManager.Error error, String errorBody) {
        synchronized (mPendingCallbacksLock) {
            List<RequestManager.Callback> callbacks = mPendingCallbacksMap.get(templateStyleKey);
            if (callbacks != null) {
                for (RequestManager.Callback callback : callbacks) {
                    if (callback != null) {
                        callback.clientError(response, error, errorBody);
                    }
                }

                callbacks.clear();
            }
        }
    }

}
