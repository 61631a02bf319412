/*
 * Base activity that keeps a list of Retrofit calls and cancels the started, uncancelled ones on
 * destroy. It also shows short Snackbars anchored on the window's first content view and posts
 * delayed runnables on a main-thread Handler. requestList exists only between onCreate and
 * onDestroy, so subclasses must call super.onCreate before addRequest.
 */
package com.bralerix.plugin.sms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 1.清理retrofit请求
 * 2.snackbar
 * 3.posting runnable
 */
public class BaseActivity extends AppCompatActivity {

    public Handler mHandler;
    public List<Call> requestList;

    /**
     * Throws NullPointerException before onCreate or after onDestroy, because requestList is null
     * then.
     */
    public void addRequest(Call request) {
        requestList.add(request);
    }

    public void cancleRequest(List<Call> requests) {
        // Walks the list backwards. Null entries, calls not yet executed and calls already
        // cancelled are skipped, so cancel() reaches only started, live calls.
        for (int i = requests.size() - 1; i >= 0; i--) {
            Call request = requests.get(i);
            if (request == null) {
                continue;
            }
            if (!request.isExecuted() || request.isCanceled()) {
                continue;
            }
            request.cancel();
        }
    }

    @Nullable
    public View getRootLayout() {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return null;
        }
        // The decor view is cast to ViewGroup. With no children there is no view to anchor a
        // Snackbar on, so null is returned.
        if (((ViewGroup) decorView).getChildCount() == 0) {
            return null;
        }
        return ((ViewGroup) decorView).getChildAt(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The list is created before super.onCreate, so it already exists while the superclass
        // sets up.
        requestList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        // Cancels first, then clears and nulls the list. Any later addRequest call fails.
        cancleRequest(requestList);
        requestList.clear();
        requestList = null;
        super.onDestroy();
    }


    //-------Snackbar---------
    public void showSnackbar(CharSequence message) {
        // Returns silently when there is no content view, so a Snackbar is never made without an
        // anchor.
        if (getRootLayout() == null) {
            return;
        }
        Snackbar.make(getRootLayout(), message, Snackbar.LENGTH_SHORT).show();
    }

    public void showSnackbar(@StringRes int resId) {
        if (getRootLayout() == null) {
            return;
        }
        Snackbar.make(getRootLayout(), resId, Snackbar.LENGTH_SHORT).show();
    }

    //-------Handler---------
    public void postDelay(Runnable runnable, long delayMillis) {
        // Recreates the handler if it is still null, for example when called before onCreate.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Does nothing if there is no handler or no runnable to remove.
     */
    public void removeCallbacks(Runnable runnable) {
        if (mHandler == null) {
            return;
        }
        if (runnable == null) {
            return;
        }
        mHandler.removeCallbacks(runnable);
    }
}
