/*
 * Base fragment that tracks Retrofit calls so they can be cancelled on destroy, posts work to a
 * shared main-thread handler and raises a visibility hook for subclasses. onCreate creates the
 * request list, so addRequest only works between onCreate and onDestroy. onDestroy cancels the
 * tracked calls and then drops the list. onFragmentVisible is an empty hook: it fires from
 * onActivityCreated if the fragment has not been shown yet, and again each time setUserVisibleHint
 * reports visible while a context is present.
 */
package com.obtetix.lib.activities.base;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseFragment extends Fragment {
    /**
     * Set true on the first visibility and never reset, so onActivityCreated raises the hook at
     * most once per instance, and not at all if setUserVisibleHint already did.
     */
    public boolean mIsVisible = false;
    /**
     * Same main-looper handler for every instance, so posted runnables run on the UI thread and
     * stay queued until they run or removeCallback takes them out.
     */
    public Handler mExeHandler = HandlerFactory.getInstance();
    public List<Call> mRequestList;

    // Api requests cancel
    public void addRequest(Call target) {
        mRequestList.add(target);
    }

    public void cancelRequests(List<Call> requestList) {
        if (requestList == null || requestList.size() <= 0) {
            return;
        }

        for (Call target : requestList) {
            // Only calls that have already been executed and are not cancelled get cancelled; null
            // entries, calls never executed and already-cancelled calls are skipped.
            if (target == null || !target.isExecuted() || target.isCanceled()) {
                // 该请求已经取消则跳过
                continue;
            }

            // 该请求还在运行则取消
            target.cancel();
        }
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public void onFragmentVisible() {
    }

    public void postDelayExecute(Runnable r, long delay) {
        mExeHandler.postDelayed(r, delay);
    }

    public void postExecute(Runnable r) {
        mExeHandler.post(r);
    }

    public void removeCallback(Runnable r) {
        if (mExeHandler == null) {
            return;
        }

        if (r == null) {
            return;
        }

        mExeHandler.removeCallbacks(r);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mIsVisible) {//当Fragment未显示过时，即调用此方法调用显示事件
            mIsVisible = true;
            onFragmentVisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before the superclass onCreate runs, so the list already exists during that
        // call.
        mRequestList = new ArrayList<Call>();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        if (mRequestList != null) {
            cancelRequests(mRequestList);
            mRequestList.clear();
            // After destroy the list is null, so any later addRequest throws a
            // NullPointerException instead of tracking a call.
            mRequestList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getContext() != null) {
            mIsVisible = true;
            onFragmentVisible();
        }
    }

    public boolean isAttachedToActivity() {
        return getActivity() != null && isAdded();
    }

    public boolean isNull(Object obj) {
        return obj == null;
    }

    public boolean notNull(Object obj) {
        return obj != null;
    }
}
