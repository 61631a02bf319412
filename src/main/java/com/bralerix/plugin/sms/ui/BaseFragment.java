/*
 * Fragment base that collects Retrofit calls through addRequest in a list created in onCreate. On
 * destroy it cancels the calls that have been executed and not yet cancelled, then clears and
 * nulls the list. Calling addRequest outside that window throws NullPointerException.
 */
package com.bralerix.plugin.sms.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 1.清理retrofit请求
 */
public class BaseFragment extends Fragment {

    public List<Call> mRequestList;

    public void addRequest(Call request) {
        mRequestList.add(request);
    }

    public void cancelRequests(List<Call> requests) {
        // Unlike the activity version, a null or empty list is accepted and does nothing.
        if (requests != null && requests.size() > 0) {
            for (Call call : requests) {
                if (call == null) {
                    continue;
                }
                if (!call.isExecuted() || call.isCanceled()) {
                    continue;
                }
                call.cancel();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mRequestList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        cancelRequests(mRequestList);
        mRequestList.clear();
        mRequestList = null;
        super.onDestroy();
    }
}
