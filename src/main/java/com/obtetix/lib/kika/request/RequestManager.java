package com.obtetix.lib.kika.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.App;
import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Executor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Client of the theme catalogue server. Its base URL is the JVM system property
 * {@link #BASE_URL_PROPERTY} (a placeholder host by default), read each time the client is asked for.
 * Answers are handed to the callbacks on the main thread.
 */
public class RequestManager {

    public static final String BASE_URL_PROPERTY = "obtetix.kika.api.url";
    public static final String DEFAULT_BASE_URL = "https://api.kika.example/";
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static RequestManager sInstance;

    private final String mBaseUrl;
    private final OkHttpClient mKikaClient;
    private final KikaApi mKikaApi;
    private final KikaWallpaperApi mKikaWallpaperApi;

    private RequestManager(String baseUrl) {
        mBaseUrl = baseUrl;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (App.getContext() != null) {
            builder.cache(new Cache(new File(App.getContext().getCacheDir(), "kika"), CACHE_SIZE));
        }
        mKikaClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mKikaClient)
                .callbackExecutor(new Executor() {
                    private final Handler mHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mHandler.post(command);
                    }
                })
                .addConverterFactory(new LoganSquareConverterFactory())
                .build();
        mKikaApi = retrofit.create(KikaApi.class);
        mKikaWallpaperApi = retrofit.create(KikaWallpaperApi.class);
    }

    public static synchronized RequestManager getInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new RequestManager(baseUrl);
        }
        return sInstance;
    }

    public KikaApi kikaApi() {
        return mKikaApi;
    }

    public KikaWallpaperApi getKikaWallpaperApi() {
        return mKikaWallpaperApi;
    }

    public OkHttpClient getKikaClient() {
        return mKikaClient;
    }

    /**
     * Drops the cached answer of this request, so that the next call asks the server again.
     */
    public static void removeCache(@Nullable OkHttpClient client, @Nullable Request request) {
        if (client == null || client.cache() == null || request == null) {
            return;
        }
        String url = request.url().toString();
        try {
            for (Iterator<String> it = client.cache().urls(); it.hasNext(); ) {
                if (url.equals(it.next())) {
                    it.remove();
                }
            }
        } catch (IOException ignored) {
        }
    }

    public interface KikaApi {
        @GET("recommend")
        Call<ResultData<RecommendList>> fetchRecommend(@Query("key") String key);

        @GET("template")
        Call<ResultData<LayoutList>> fetchTemplate(@Query("key") String key);

        @GET("launcher/category/themes")
        Call<ResultData<LauncherCategoryThemeList>> fetchLauncherCategoryThemes(@Query("key") String key);

        @GET("locker/list")
        Call<ResultData<RecommendList>> fetchLockerAppList();

        @GET("category/page")
        Call<ResultData<LayoutList>> fetchCategoryPage();
    }

    public interface KikaWallpaperApi {
        @GET("wallpaper/list")
        Call<KikaWallpaperList<KikaWallpaperInfo>> fetchWallpaperByCategory(@Query("category") String category);

        @GET("wallpaper/category")
        Call<KikaWallpaperList<KikaWallpaperCategoryInfo>> fetchCategory();
    }

    /**
     * The HTTP status of a client error (4xx) and its reason phrase.
     */
    public static class Error {
        public final int code;
        public final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Routes an answer by its HTTP status: 2xx to {@link #success}, 4xx to {@link #clientError},
     * other statuses to {@link #serverError}, a failed call to {@link #networkError}. Each error
     * ends in {@link #onError()}. A call cancelled by its owner reports nothing.
     */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            if (response.isSuccessful()) {
                success(response, response.body());
                return;
            }
            String body = null;
            try {
                body = response.errorBody() == null ? null : response.errorBody().string();
            } catch (IOException ignored) {
            }
            if (body == null || body.isEmpty()) {
                body = response.code() + " " + response.message();
            }
            if (response.code() >= 400 && response.code() < 500) {
                clientError(response, new Error(response.code(), response.message()), body);
            } else {
                serverError(response, body);
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            networkError(t instanceof IOException ? (IOException) t : new IOException(t));
        }

        public abstract void success(Response<T> response, T result);

        public void clientError(Response<T> response, Error error, String errorMsg) {
            onError();
        }

        public void serverError(Response<T> response, String errorMsg) {
            onError();
        }

        public void networkError(IOException e) {
            onError();
        }

        public void onError() {
        }
    }
}
