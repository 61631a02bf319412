/*
 * Abstract fragment base that keeps a recycler view reference, an optional key and Parcelable
 * pair, and a string-to-integer map. On an error it shows a retry message that calls fetch again.
 * Fetch does nothing here, so subclasses must override it for retry to load anything.
 */
package com.obtetix.lib.nxn.ui.fragment;

import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.activities.base.BaseFragment;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class MNXNBaseOnlineFragment extends BaseFragment  {
        @Nullable
        public String mByPassParcelableKey = null;
        @Nullable
        public Parcelable mByPassParcelableData = null;

        public MNXNUltimateRecyclerView mUltimateRecyclerView;

        public Map<String, Integer> mLauncherItemBindInfo = new HashMap<>();

        public void fetch() {}

        /**
         * Does nothing once onDestroy has cleared the view. Tapping the message shows progress and
         * then re-runs fetch.
         */
        public void error(String msg) {
                if (null != mUltimateRecyclerView) {
                        mUltimateRecyclerView.showEmptyText(msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        mUltimateRecyclerView.showProgress();
                                        fetch();
                                }
                        });
                }
        }

        @Override
        public void onDestroy() {
                // Cleared before the superclass runs, so any later error call becomes a no-op.
                mUltimateRecyclerView = null;
                super.onDestroy();
        }

        /**
         * The key may be null. Each call replaces the previously stored pair.
         */
        public void setByPassParcelableData(@Nullable String key, @NonNull Parcelable data) {
                this.mByPassParcelableKey = key;
                this.mByPassParcelableData = data;
        }
}
