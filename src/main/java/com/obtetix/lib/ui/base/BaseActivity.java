/*
 * Base activity that keeps track of Retrofit calls, one dialog and a main-thread Handler, and
 * releases all three in onDestroy. onCreate creates the request list and the Handler. onDestroy
 * dismisses the dialog, drops pending Handler work, cancels running calls and nulls the list, so
 * addRequest can be used only between those two callbacks. It also routes window transitions
 * through a global Config switch and passes memory-trim events to Glide.
 */
package com.obtetix.lib.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.obtetix.lib.Config;
import com.obtetix.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseActivity extends AppCompatActivity {
    /**
     * Filled by addRequest and set to null at the end of onDestroy.
     */
    public List<Call> mRequestList;

    public Handler mHandler;

    public Dialog mDialog;

    public void addRequest(Call call) {
        mRequestList.add(call);
    }

    public void cancelRequests(List<Call> list) {
        Call call = null;
        // Walks from the last call to the first. Only calls that have already executed and are not
        // yet canceled get canceled; null entries and calls that never started are left as they
        // are.
        for (int i = list.size() - 1; i >= 0; i--) {
            call = list.get(i);
            if (call != null && call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // The reference is cleared even when the dialog was not showing, so showDialog always
        // starts with no dialog tracked.
        mDialog = null;
    }

    /**
     * Page's root layout
     *
     * @return The root view of activity
     */
    @Nullable
    public View getRootLayout() {
        View v = getWindow().getDecorView();
        if (v == null) {
            return null;
        }

        //RootLayout in WindowContent
        ViewGroup content = (ViewGroup) v;
        // A decor view with no children yields null, so getChildAt(0) is never reached on an empty
        // group.
        if (content.getChildCount() == 0) {
            return null;
        }

        return content.getChildAt(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The list exists before super.onCreate runs, so any addRequest made during that call
        // finds it.
        mRequestList = new ArrayList<>();
        super.onCreate(savedInstanceState);

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        // A null token removes every pending callback and message, including runnables queued
        // through postDelay.
        mHandler.removeCallbacksAndMessages(null);

        cancelRequests(mRequestList);
        mRequestList.clear();
        // From here on the list is null, so requests are not added after onDestroy.
        mRequestList = null;

        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Glide.get(this).trimMemory(level);
        } catch (Throwable e) {
            // Glide errors raised while trimming are logged and swallowed, so the trim callback
            // itself does not throw.
            LogUtils.error(e, false);
        }
    }

    /**
     * open package in google play
     *
     * @param packageName 包名
     * @return 是否正常启动
     */
    public boolean openPlayStore(String packageName) {

        return PackageUtils.startGooglePlayOrByBrowserWithRef(this, packageName, "DetailDownload");
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (Config.isEnableActivityTransition()) {
            super.overridePendingTransition(enterAnim, exitAnim);
        } else {
            // With transitions disabled in Config, the requested animations are ignored and 0, 0
            // is passed, which means no animation.
            super.overridePendingTransition(0, 0);
        }
    }

    /**
     * post event to the main thread
     *
     * @param runnable event
     * @param delay    delay time in ms
     */
    public void postDelay(Runnable runnable, long delay) {
        if (mHandler == null) {
            // The Handler is created lazily here for callers that post before onCreate has run.
            mHandler = new Handler(Looper.getMainLooper());
        }

        mHandler.postDelayed(runnable, delay);
    }

    public void removeCallbacks(Runnable runnable) {
        if (mHandler == null) {
            return;
        }

        if (runnable == null) {
            return;
        }

        mHandler.removeCallbacks(runnable);
    }

    /**
     * @param dialog dialog to show
     */
    public void showDialog(@NonNull Dialog dialog) {
        // Only one dialog is tracked at a time: the previous one is dismissed before the new one
        // is stored and shown.
        dismissDialog();

        mDialog = dialog;
        mDialog.show();
    }

    /**
     * start product url
     *
     * @param url product url
     * @return is web page opened
     */
    public boolean startUrl(String url) {
        // Any exception thrown while parsing the URL or launching the activity is caught, so the
        // method returns false instead of throwing to the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // may be no browser to open this page
        }

        return false;
    }

    public void showSnackbar(@StringRes int snackResId) {

    }

    public void showSnackbar(CharSequence snack) {

    }
}
