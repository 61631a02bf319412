/*
 * Stacks an AutoMoreRecyclerView and an empty-state placeholder inside a FrameLayout, and builds
 * both in init from XML attributes or from defaults. setAdapter registers a data observer on the
 * adapter, so every adapter change runs updateHelperDisplays. That method shows the placeholder
 * when the adapter reports displayEmpty and hides it otherwise. An EmptyViewCallback decides what
 * the placeholder shows: empty text with an optional button, or a progress bar. It is
 * DefaultEmptyViewCallback unless replaced, and most list calls go straight to the inner recycler
 * view.
 */
package com.obtetix.lib.nxn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.nxn.R;

import java.lang.ref.WeakReference;

public class MNXNUltimateRecyclerView extends FrameLayout {

    /**
     * Inflated into the stub when no ur_emptyViewLayout attribute is given, including when the
     * view is built without attributes.
     */
    @LayoutRes
    public static final int DEFAULT_EMPTY_LAYOUT_RES = R.layout.mnxn_empty_view_empty;

    public AutoMoreRecyclerView mRecyclerView;
    /**
     * Holds the view that the stub inflated in init; getEmptyView and both show methods read it
     * through this reference.
     */
    public WeakReference<View> mStubViewRef;
    /**
     * Once inflated, the stub's setVisibility is passed on to the inflated view, so toggling this
     * field shows or hides the placeholder.
     */
    public ViewStub mViewStub;
    public EmptyViewCallback mEmptyViewCallback;
    /**
     * When nonzero this single value is applied to all four sides and the per-side fields are
     * ignored.
     */
    public int mRecyclerViewPadding;
    public int mRecyclerViewPaddingTop;
    public int mRecyclerViewPaddingBottom;
    public int mRecyclerViewPaddingLeft;
    public int mRecyclerViewPaddingRight;
    public boolean mClipToPadding;

    /**
     * Passing null to init takes the default branch: zero padding, no clipping to padding and the
     * default empty layout.
     */
    public MNXNUltimateRecyclerView(Context context) {
        super(context);
        init(null);
    }

    public MNXNUltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MNXNUltimateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * setOnLoadMoreListener enables loading again, so call this after it to keep loading off.
     */
    public void disableLoadMore() {
        mRecyclerView.disableLoadMore();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public View getEmptyView() {
        return mStubViewRef.get();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Every call with a non-null adapter registers another observer on that adapter, so a caller
     * should set each adapter only once.
     */
    public void setAdapter(AutoMoreRecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            // Each callback below lets the base class run, then rechecks the empty state, so any
            // insert, remove, move or change refreshes the placeholder.
            mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                @Override
                public void onChanged() {
                    super.onChanged();
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateHelperDisplays();
                }
            });
        }
        // The first visibility comes from getNormalItemCount, not displayEmpty, and no callback
        // runs, so the placeholder keeps whatever its layout currently shows.
        if (adapter == null || adapter.getNormalItemCount() == 0)
            mViewStub.setVisibility(View.VISIBLE);
        else
            mViewStub.setVisibility(View.GONE);
    }

    public void setEmptyViewCallback(EmptyViewCallback emptyViewCallback) {
        mEmptyViewCallback = emptyViewCallback;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * Setting a listener also turns loading on, which undoes an earlier disableLoadMore.
     */
    public void setOnLoadMoreListener(AutoMoreRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        mRecyclerView.setOnLoadMoreListener(onLoadMoreListener);
        mRecyclerView.enableLoadMore();
    }

    /**
     * Has no effect when the item animator is not a SimpleItemAnimator, for example when it was
     * set to null.
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(supportsChangeAnimations);
    }

    /**
     * Does nothing when the callback is null, which happens only after setEmptyViewCallback(null)
     * because init installs the default one.
     */
    public void showEmptyText(CharSequence text, View.OnClickListener listener) {
        if (mEmptyViewCallback != null) {
            mViewStub.setVisibility(View.VISIBLE);
            mEmptyViewCallback.showEmpty(mStubViewRef.get(), text, listener);
        }
    }

    /**
     * Makes the placeholder visible and lets the callback switch it to its progress state.
     */
    public void showProgress() {
        if (mEmptyViewCallback != null) {
            mViewStub.setVisibility(View.VISIBLE);
            mEmptyViewCallback.showProgress(this, mStubViewRef.get());
        }
    }

    private void init(AttributeSet attrs) {
        @LayoutRes int emptyLayout;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MNXNUltimateRecyclerView);
            try {
                // getDimension returns pixels as a float and the cast truncates, so 7.5 pixels
                // becomes 7.
                mRecyclerViewPadding = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPadding, 0);
                mRecyclerViewPaddingTop = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingTop, 0);
                mRecyclerViewPaddingBottom = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingBottom, 0);
                mRecyclerViewPaddingLeft = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingLeft, 0);
                mRecyclerViewPaddingRight = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingRight, 0);
                mClipToPadding = a.getBoolean(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewClipToPadding, false);
                emptyLayout = a.getResourceId(R.styleable.MNXNUltimateRecyclerView_ur_emptyViewLayout, DEFAULT_EMPTY_LAYOUT_RES);
            } finally {
                a.recycle();
            }
        } else {
            mRecyclerViewPadding = 0;
            mRecyclerViewPaddingTop = 0;
            mRecyclerViewPaddingLeft = 0;
            mRecyclerViewPaddingRight = 0;
            mRecyclerViewPaddingBottom = 0;
            mClipToPadding = false;

            emptyLayout = DEFAULT_EMPTY_LAYOUT_RES;
        }
        // The recycler view is added first so that the stub, added next, draws above it in the
        // FrameLayout.
        mRecyclerView = new AutoMoreRecyclerView(getContext());
        addView(mRecyclerView);
        mViewStub = new ViewStub(getContext());
        addView(mViewStub);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The placeholder fills the width and is centred vertically over the list.
        lp.gravity = Gravity.CENTER;
        mViewStub.setLayoutParams(lp);
        mViewStub.setLayoutResource(emptyLayout);
        // A uniform padding takes precedence over the per-side values
        if (mRecyclerViewPadding != 0)
            mRecyclerView.setPadding(mRecyclerViewPadding, mRecyclerViewPadding, mRecyclerViewPadding, mRecyclerViewPadding);
        else
            mRecyclerView.setPadding(mRecyclerViewPaddingLeft, mRecyclerViewPaddingTop, mRecyclerViewPaddingRight, mRecyclerViewPaddingBottom);
        mRecyclerView.setClipToPadding(mClipToPadding);
        // Inflates right away, which replaces the stub in this layout with the inflated view; the
        // show methods and getEmptyView rely on this view existing.
        mStubViewRef = new WeakReference<>(mViewStub.inflate());
        setEmptyViewCallback(new DefaultEmptyViewCallback());
    }

    /**
     * Returns early with no adapter, leaving the placeholder as it is.
     */
    private void updateHelperDisplays() {
        if (mRecyclerView.getAdapter() == null) return;
        // The adapter decides what counts as empty; the two-argument showEmpty passes a null
        // listener, so the default callback hides the button here.
        if (mRecyclerView.getAdapter().displayEmpty()) {
            mViewStub.setVisibility(View.VISIBLE);
            mEmptyViewCallback.showEmpty(mStubViewRef.get(), getContext().getString(R.string.mnxn_empty_data));
        } else
            mViewStub.setVisibility(View.GONE);
    }

    /**
     * Implementations receive the inflated placeholder view and switch it between an empty message
     * and a progress state.
     */
    public interface EmptyViewCallback {
        void showEmpty(View stubView, CharSequence text);

        void showEmpty(View stubView, CharSequence text, View.OnClickListener listener);

        void showProgress(MNXNUltimateRecyclerView ultimateRecyclerView, View stubView);
    }

    public class DefaultEmptyViewCallback implements EmptyViewCallback {

        /**
         * Each lookup is null-checked, so a custom empty layout may leave out the progress bar,
         * the empty group, the text or the button.
         */
        private void showEmptyWithListener(View stubView, CharSequence text, View.OnClickListener listener) {
            ProgressBar progressView = stubView.findViewById(R.id.progress_bar);
            if (progressView != null)
                progressView.setVisibility(View.GONE);
            View emptyView = stubView.findViewById(R.id.empty_layout_empty);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                TextView emptyText = emptyView.findViewById(R.id.empty_text_empty);
                if (emptyText != null)
                    emptyText.setText(text);
                Button emptyButton = emptyView.findViewById(R.id.empty_btn_empty);
                if (emptyButton != null) {
                    // A null listener hides the button; a non-null one shows it and attaches the
                    // listener.
                    if (listener != null) {
                        emptyButton.setVisibility(View.VISIBLE);
                        emptyButton.setOnClickListener(listener);
                    } else
                        emptyButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void showEmpty(View stubView, CharSequence text, View.OnClickListener listener) {
            showEmptyWithListener(stubView, text, listener);
        }

        @Override
        public void showEmpty(View stubView, CharSequence text) {
            showEmptyWithListener(stubView, text, null);
        }

        @Override
        public void showProgress(MNXNUltimateRecyclerView ultimateRecyclerView, View stubView) {
            // Hides the empty group and shows the progress bar, the reverse of
            // showEmptyWithListener.
            View emptyView = stubView.findViewById(R.id.empty_layout_empty);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            ProgressBar progressView = stubView.findViewById(R.id.progress_bar);
            if (progressView != null)
                progressView.setVisibility(View.VISIBLE);
        }
    }
}
