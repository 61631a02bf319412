/*
 * Base for category list fragments. It inflates the category layout, binds the recycler from it
 * and hands the recycler's own empty view to the parent's empty, error and progress handling. The
 * recycler is bound in onViewCreated, before the parent's onActivityCreated registers its
 * empty-view callback, and it gets extra bottom padding when a bottom button is set.
 */
package com.obtetix.lib.nxn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obtetix.lib.nxn.R;

public abstract class MNXNBaseCategoryFragment extends MNXNBaseNavigationFragment
        implements View.OnClickListener {

    /**
     * Only whether this is null at onViewCreated matters to resetPadding; the recycler is padded
     * by the button height only when it is set.
     */
    public FrameLayout mBottomButton;

    public AppCompatImageView mBottomButtonIcon;
    public AppCompatTextView mBottomButtonTextView;

    @Nullable
    @Override
    public View getEmptyView() {
        // Null until onViewCreated binds the recycler, so callers such as showEmptyMessage return
        // without doing anything before then.
        if (null != mUltimateRecyclerView) {
            return mUltimateRecyclerView.getEmptyView();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.mnxn_fragment_category, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain recycler_view, or the next call throws NullPointerException.
        // Binding here, before onActivityCreated, lets the parent register its empty-view
        // callback.
        mUltimateRecyclerView = view.findViewById(R.id.recycler_view);

        resetPadding(mUltimateRecyclerView.getRecyclerView());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void resetPadding(View bottomRelatedView) {
        int padding = 0;
        // The button height is added on top of the existing bottom padding, not in place of it;
        // with no button the padding grows by 0.
        if (mBottomButton != null) { // the bottom btn visible
            padding = getResources().getDimensionPixelSize(R.dimen.mnxn_category_bottom_btn_height);
        }
        bottomRelatedView.setPadding(bottomRelatedView.getPaddingLeft(),
                bottomRelatedView.getPaddingTop(), bottomRelatedView.getPaddingRight(),
                bottomRelatedView.getPaddingBottom() + padding);
    }

    public void gotoLocal() {

    }
}
