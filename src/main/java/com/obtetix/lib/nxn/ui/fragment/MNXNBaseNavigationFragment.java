/*
 * Abstract fragment that switches a list's empty-view area between three states: an error message
 * with a retry button, an empty state filled with a view supplied by a subclass, and a progress
 * spinner. Each state looks up child views of getEmptyView by id and sets their visibility,
 * skipping most that are absent. After the activity is created, the recycler's empty-view
 * callbacks are routed into these methods, and a tap on the retry button calls fetch() to load
 * again.
 */
package com.obtetix.lib.nxn.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

public abstract class MNXNBaseNavigationFragment extends MNXNBaseOnlineFragment implements View.OnClickListener {
	public static final String TAG = "MNXNBaseNavigationFragment";

    @NonNull
    public abstract String getTitle();

	//empty view
    public abstract View getEmptyView();

	/**
	 * The message text is ignored; every error shows the same retry layout.
	 */
	@Override
	public void error(String msg) {
        showEmptyMessage();
	}

	@Override
	public void onClick(View view) {
		// Only the retry button from the empty layout triggers a reload; clicks on other views do
		// nothing here.
		if(R.id.empty_btn_empty == view.getId()) {
			fetch();
		}
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped when the recycler is not yet bound, so subclasses must set mUltimateRecyclerView
        // before this runs.
        if (null != mUltimateRecyclerView) {
            mUltimateRecyclerView.setEmptyViewCallback(new MNXNUltimateRecyclerView.EmptyViewCallback() {
                @Override
                public void showEmpty(View emptyView, CharSequence emptyViewText) {
                    showEmptyMessage();
                }

                @Override
                public void showEmpty(View emptyView, CharSequence emptyViewText, View.OnClickListener emptyViewClickListener) {
                    showEmptyMessage();
                }

                @Override
                public void showProgress(MNXNUltimateRecyclerView view, View progressView) {
                    MNXNBaseNavigationFragment.this.showProgress();
                }
            });
        }
    }

	public void onServerError() {
        showEmptyWithData();
	}

    public void showEmptyMessage() {
        View emptyView = getEmptyView();
        if (emptyView == null) {
            return;
        }
        View scrollView = emptyView.findViewById(R.id.scroll_container);
        if (scrollView != null) {
            // The cast needs the scroll container's parent to be a FrameLayout, or it throws
            // ClassCastException. Centering here contrasts with NO_GRAVITY in showEmptyWithData.
            FrameLayout.LayoutParams currentScrollParameters = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            currentScrollParameters.gravity = Gravity.CENTER;
        }
        View emptyDataLayout = emptyView.findViewById(R.id.empty_data);
        if (emptyDataLayout != null) {
            emptyDataLayout.setVisibility(View.GONE);
        }
        View adLayout = emptyView.findViewById(R.id.empty_ad_layout);
        // This lookup has no null check, so the empty view must contain empty_ad_layout.
        adLayout.setVisibility(View.GONE);
        ProgressBar progressView = emptyView.findViewById(R.id.progress_bar);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        View desErrorLayout = emptyView.findViewById(R.id.empty_layout_empty);
        if (desErrorLayout != null) {
            desErrorLayout.setVisibility(View.VISIBLE);
            Button errorBtn = desErrorLayout.findViewById(R.id.empty_btn_empty);
            if (errorBtn != null) {
                errorBtn.setOnClickListener(this);
            }
        }
    }

    public void showEmptyWithData() {
        View emptyView = getEmptyView();
        if (emptyView == null) {
            return;
        }
        View scrollView = emptyView.findViewById(R.id.scroll_container);
        if (scrollView != null) {
            FrameLayout.LayoutParams currentScrollParameters = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // NO_GRAVITY lets the data view start at the top instead of being centered as in
            // showEmptyMessage.
            currentScrollParameters.gravity = Gravity.NO_GRAVITY;
        }
        View emptyDataLayout = emptyView.findViewById(R.id.empty_data);
        if (emptyDataLayout instanceof ViewGroup) {
            // Built once and cached; a null from getEmptyDataView leaves the container empty but
            // still visible, and is asked for again on the next call.
            if (mEmptyDataView == null) {
                mEmptyDataView = getEmptyDataView();
            }
            if (mEmptyDataView != null) {
                ViewGroup container = (ViewGroup) emptyDataLayout;
                // Clearing first stops a second call from adding the cached view while it still
                // has this parent, which addView rejects with IllegalStateException.
                container.removeAllViews();
                container.addView(mEmptyDataView);
            }
            emptyDataLayout.setVisibility(View.VISIBLE);
        }

        // The ad layout is left unchanged here; only the spinner is hidden.
        ProgressBar progressView = emptyView.findViewById(R.id.progress_bar);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        View desErrorLayout = emptyView.findViewById(R.id.empty_layout_empty);
        if (desErrorLayout != null) {
            desErrorLayout.setVisibility(View.VISIBLE);
            Button errorBtn = desErrorLayout.findViewById(R.id.empty_btn_empty);
            if (errorBtn != null) {
                errorBtn.setOnClickListener(this);
            }
        }
    }

    public View mEmptyDataView;

    /**
     * Returns null by default; override it to supply the view that showEmptyWithData places in
     * empty_data.
     */
    public View getEmptyDataView() {
        return null;
    }

    public void showProgress() {
        View emptyView = getEmptyView();
        if (emptyView == null) {
            return;
        }
        // Shows only the spinner by hiding the error and data layouts; the scroll gravity and the
        // ad layout stay as they were.
        ProgressBar progressView = emptyView.findViewById(R.id.progress_bar);
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        View desErrorLayout = emptyView.findViewById(R.id.empty_layout_empty);
        if (desErrorLayout != null) {
            desErrorLayout.setVisibility(View.GONE);
        }

        View emptyDataLayout = emptyView.findViewById(R.id.empty_data);
        if (emptyDataLayout != null) {
            emptyDataLayout.setVisibility(View.GONE);
        }
    }
}
