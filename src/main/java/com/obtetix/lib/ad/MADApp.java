/*
 * Process-wide ad setup holder. init creates the single MADApp instance, keeps the first context
 * it is given and initializes Google Mobile Ads and Facebook Audience Network. Static flags record
 * each SDK's success, so a successful initialization is not repeated. initApp adds lifecycle
 * callback registration and reads sInstance right after init has set it. getWorkerHandler supplies
 * a lazily started background thread for non-UI tasks.
 */
package com.obtetix.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class MADApp {
    /**
     * Every callback body is empty, so registering this object has no observable effect on
     * activities.
     */
    public Application.ActivityLifecycleCallbacks mLifecycleCallback = new Application.ActivityLifecycleCallbacks() {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        public void onActivityDestroyed(Activity activity) {

        }

        public void onActivityPaused(Activity activity) {

        }

        public void onActivityResumed(Activity activity) {

        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        public void onActivityStarted(Activity activity) {

        }

        public void onActivityStopped(Activity activity) {

        }
    };

    public static final Object INSTANCE_LOCK = new Object();
    public static final Object CONTEXT_LOCK = new Object();
    public static final Object USER_PRESENT_LOCK = new Object();
    public static Context mAppContext;
    public static MADApp sInstance;

    public static HandlerThread mHandlerThread;
    public static Handler mWorkerHandler;

    public static boolean mAdMobHasInited = false;
    public static boolean mFbAdHasInited = false;

    @Nullable
    public static MADApp getInstance() {
        synchronized (INSTANCE_LOCK) {
            return sInstance;
        }
    }

    @Nullable
    public static Context getContext() {
        synchronized (CONTEXT_LOCK) {
            return mAppContext;
        }
    }

    /**
     * 执行与UI线程无关的任务
     *
     * @return mWorkerHandler
     */
    public static synchronized Handler getWorkerHandler() {
        // The method is synchronized on the class, so concurrent first calls start only one
        // HandlerThread, and later calls return the same handler.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(MADApp.class.getSimpleName() + "-Worker");
            mHandlerThread.start();
            mWorkerHandler = new Handler(mHandlerThread.getLooper());
        }

        return mWorkerHandler;
    }

    public static void init(Context context) {
        synchronized (INSTANCE_LOCK) {
            if (sInstance == null) {
                sInstance = new MADApp();
            }
        }

        synchronized (CONTEXT_LOCK) {
            // Only the first context is kept; later init calls with another context leave it
            // unchanged.
            if (mAppContext == null) {
                mAppContext = context;
            }
        }

        initAdMobAd(context);

        // A failed attempt leaves the flag false, so the next init call tries again; only
        // Exception is caught here, while initAdMobAd catches any Throwable.
        if (!mFbAdHasInited) {
            try {
                AudienceNetworkAds.initialize(context);
                mFbAdHasInited = true;
            } catch (Exception e) {
                mFbAdHasInited = false;
            }
        }
    }

    public static boolean initAdMobAd(@NonNull Context context) {
        // Returns early after a success: a second call returns true without calling
        // MobileAds.initialize again, while a failed call returns false and is retried next time.
        if (mAdMobHasInited) {
            return true;
        }

        try {
            // The application context is passed, so an activity given as the argument is not
            // handed to the SDK.
            MobileAds.initialize(context.getApplicationContext());
            mAdMobHasInited = true;
        } catch (Throwable e) {
            mAdMobHasInited = false;
        }

        return mAdMobHasInited;
    }

    public static void initApp(Application application) {
        MADApp.init(application.getApplicationContext());
        // sInstance is non-null here because init has just created it if it was missing.
        application.registerActivityLifecycleCallbacks(sInstance.mLifecycleCallback);
    }

    public static boolean isAdMobAdInited() {
        return mAdMobHasInited;
    }

    public static boolean isFbAdInited() {
        return mFbAdHasInited;
    }

    public void notifyUserPresent() {
        // The listener is final and its onUserPresent is empty, so this call does nothing.
        mUserPresentListener.onUserPresent();
    }

    @NonNull
    public final UserPresentListener mUserPresentListener = new UserPresentListener() {
        @Override
        public void onUserPresent() {
        }
    };

    public interface UserPresentListener {
        void onUserPresent();
    }
}
