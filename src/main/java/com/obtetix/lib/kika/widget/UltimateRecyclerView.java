package com.obtetix.lib.kika.widget;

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

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obtetix.lib.R;

import java.lang.ref.WeakReference;

/**
 * A wrapper layout, which can display empty and loading states information.
 * <p>
 * It is a combination of {@link RecyclerView} and {@link ViewStub} and
 * can be used as a replacement of {@link RecyclerView} to add automatic
 * handling of empty loading states.
 * <p>
 * The empty state corresponds to the case if {@link AutoMoreRecyclerView.Adapter} does not contains any items to be displayed.
 * Loading state is an optional feature which can be activated easily on demand.
 * Please use {@link #showEmptyText(CharSequence, View.OnClickListener)} and {@link #showProgress()} to switch the view state.
 * <p>
 * Additional attributes:
 * <ul>
 * <li>{@code ur_recyclerViewPadding}: add dimensional padding to all sides of the {@link #mRecyclerView}.
 * Similar to the {@code android:padding} attribute. Also check {@code android:clipToPadding} for extra/more
 * customization.</li>
 * <li>{@code ur_recyclerViewPaddingTop}: add dimensional padding to top of the {@link #mRecyclerView}.
 * Similar to the {@code android:paddingTop} attribute.</li>
 * <li>{@code ur_recyclerViewPaddingLeft}: add dimensional padding to left of the {@link #mRecyclerView}.
 * Similar to the {@code android:paddingLeft} attribute.</li>
 * <li>{@code ur_recyclerViewPaddingRight}: add dimensional padding to right of the {@link #mRecyclerView}.
 * Similar to the {@code android:paddingRight} attribute.</li>
 * <li>{@code ur_recyclerViewPaddingBottom}: add dimensional padding to bottom of the {@link #mRecyclerView}.
 * Similar to the {@code android:paddingBottom} attribute.</li>
 * <li>{@code ur_recyclerViewClipToPadding}: passed to {@code setClipToPadding} of the {@link #mRecyclerView}.
 * Defaults to {@code false}.</li>
 * <li>{@code ur_emptyViewLayout}: set this attribute to a custom layout reference prior to inflating
 * the {@link #mStubViewRef}.</li>
 * </ul>
 */
public class UltimateRecyclerView extends FrameLayout {

    /**
     * mStubViewRef is filled when init inflates the stub. From then on, setVisibility on the stub
     * is forwarded to the inflated view, so showing or hiding mViewStub shows or hides the
     * empty/progress area.
     */
    public AutoMoreRecyclerView mRecyclerView;
    public ViewStub mViewStub;
    public WeakReference<View> mStubViewRef;

    // callbacks
    public EmptyViewCallback mEmptyViewCallback;

    // attributes
    public int mRecyclerViewPadding;
    public int mRecyclerViewPaddingTop;
    public int mRecyclerViewPaddingLeft;
    public int mRecyclerViewPaddingRight;
    public int mRecyclerViewPaddingBottom;
    public boolean mClipToPadding;

    /**
     * All constructors go through init, which builds both children and inflates the empty layout
     * at once. A view built without attributes gets zero padding, no clip to padding and the
     * default empty layout.
     */
    public UltimateRecyclerView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public UltimateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UltimateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @LayoutRes
    public static final int DEFAULT_EMPTY_LAYOUT_RES = R.layout.empty_view_empty;

    /**
     * Initialize this helper children views and all associated attributes.
     *
     * @param attrs Attributes provided in XML layout.
     */
    private void init(AttributeSet attrs) {

        @LayoutRes
        int emptyViewLayoutRes;

        // take XML attributes
        if (attrs != null) {
            // getDimension returns pixels as a float and the cast truncates them, so 10.7px
            // becomes 10.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UltimateRecyclerView);
            try {
                mRecyclerViewPadding = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPadding, 0f);
                mRecyclerViewPaddingTop = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingTop, 0f);
                mRecyclerViewPaddingBottom = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingBottom, 0f);
                mRecyclerViewPaddingLeft = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingLeft, 0f);
                mRecyclerViewPaddingRight = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingRight, 0f);
                mClipToPadding = a.getBoolean(R.styleable.UltimateRecyclerView_ur_recyclerViewClipToPadding, false);
                emptyViewLayoutRes = a.getResourceId(R.styleable.UltimateRecyclerView_ur_emptyViewLayout, DEFAULT_EMPTY_LAYOUT_RES);
            } finally {
                // The TypedArray is recycled in finally so it is released even if a read throws.
                // It must not be read after this point.
                a.recycle();
            }
        } else {
            mRecyclerViewPadding = 0;
            mRecyclerViewPaddingTop = 0;
            mRecyclerViewPaddingLeft = 0;
            mRecyclerViewPaddingRight = 0;
            mRecyclerViewPaddingBottom = 0;
            mClipToPadding = false;
            emptyViewLayoutRes = DEFAULT_EMPTY_LAYOUT_RES;
        }

        // create RecyclerView
        mRecyclerView = new AutoMoreRecyclerView(getContext());
        addView(mRecyclerView);

        // Stub
        mViewStub = new ViewStub(getContext());
        // The stub is added after the RecyclerView so FrameLayout draws the empty/progress area on
        // top of the list.
        addView(mViewStub);
        LayoutParams stubParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        stubParams.gravity = Gravity.CENTER;
        // These params pass to the inflated view, so the empty layout spans the full width and is
        // centred. The layout resource must be set before inflate() below.
        mViewStub.setLayoutParams(stubParams);
        mViewStub.setLayoutResource(emptyViewLayoutRes);

        // apply attributes
        if (mRecyclerViewPadding != 0) {
            mRecyclerView.setPadding(mRecyclerViewPadding, mRecyclerViewPadding, mRecyclerViewPadding, mRecyclerViewPadding);
        } else {
            mRecyclerView.setPadding(mRecyclerViewPaddingLeft, mRecyclerViewPaddingTop, mRecyclerViewPaddingRight, mRecyclerViewPaddingBottom);
        }

        mRecyclerView.setClipToPadding(mClipToPadding);

        // inflate stub
        View inflatedView = mViewStub.inflate();
        mStubViewRef = new WeakReference<>(inflatedView);

        // set default callbacks
        setEmptyViewCallback(new DefaultEmptyViewCallback());

    }

    /**
     * A default implementation of {@link EmptyViewCallback} to supply default
     * behavior of {@link #showProgress()} and {@link #showEmptyText(CharSequence, View.OnClickListener)} calls.
     */
    public class DefaultEmptyViewCallback implements EmptyViewCallback {

        @Override
        public void showEmpty(View emptyStubView, CharSequence text, View.OnClickListener onClickListener) {
            showEmptyWithListener(emptyStubView, text, onClickListener);
        }

        /**
         * Each child is looked up by id and skipped if absent, so a custom ur_emptyViewLayout may
         * leave out the progress bar or the empty block.
         */
        @Override
        public void showProgress(UltimateRecyclerView ur, View emptyStubView) {
            View errorLayout = emptyStubView.findViewById(R.id.empty_layout_empty);
            if (errorLayout != null) {
                errorLayout.setVisibility(GONE);
            }
            ProgressBar progressBar = emptyStubView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }
        }

        @Override
        public void showEmpty(View emptyStubView, CharSequence text) {
            showEmptyWithListener(emptyStubView, text, null);
        }

        /**
         * This is the reverse of showProgress: it hides the progress bar and shows the empty
         * block. A null listener hides the button, so a button from an earlier listener does not
         * stay visible.
         */
        private void showEmptyWithListener(View emptyStubView, CharSequence text, View.OnClickListener onClickListener) {
            ProgressBar progressBar = emptyStubView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }
            View errorLayout = emptyStubView.findViewById(R.id.empty_layout_empty);
            if (errorLayout != null) {
                errorLayout.setVisibility(VISIBLE);
                TextView textView = errorLayout.findViewById(R.id.empty_text_empty);
                if (textView != null) {
                    textView.setText(text);
                }
                Button button = errorLayout.findViewById(R.id.empty_btn_empty);
                if (button != null) {
                    if (onClickListener != null) {
                        button.setVisibility(VISIBLE);
                        button.setOnClickListener(onClickListener);
                    } else {
                        button.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Runs on every adapter notification. With no adapter, visibility is left as it is. When
     * displayEmpty() is false the whole area is hidden, which also removes a progress view shown
     * by showProgress. Unlike showEmptyText and showProgress, this path calls the callback without
     * a null check.
     */
    private void updateHelperDisplays() {
        if (mRecyclerView.getAdapter() == null) {
            return;
        }
        final boolean displayEmpty = mRecyclerView.getAdapter().displayEmpty();
        // show empty
        if (displayEmpty) {
            mViewStub.setVisibility(VISIBLE);
            // the stub itself has no children after inflation; pass the inflated view
            mEmptyViewCallback.showEmpty(mStubViewRef.get(), getContext().getString(R.string.empty_data));
        } else {
            mViewStub.setVisibility(GONE);
        }
    }

    /**
     * Callback interfaces to be informed about changes of the displayed states.
     */
    public interface EmptyViewCallback {

        /**
         * Called when the empty state is displayed.
         *
         * @param stubView   The inflated {@link ViewStub}, visible when the empty state is shown.
         * @param emptyText  The text assigned to be displayed.
         * @param clickListener   The click listener to be assigned to the "empty state" element.
         */
        void showEmpty(View stubView, CharSequence emptyText, View.OnClickListener clickListener);

        /**
         * Called when the progress state is displayed. This will only occur, if
         * you explicitly share progress information by calling {@link #showProgress()}.
         * Initially this state is never displayed.
         *
         * @param ur               The calling {@link UltimateRecyclerView}.
         * @param stubView   The inflated {@link ViewStub}, visible when the empty state is shown.
         */
        void showProgress(UltimateRecyclerView ur, View stubView);

        /**
         * This is an overloaded method of {@link #showEmpty(View, CharSequence, View.OnClickListener)}
         * without a click listener.
         *
         * @param emptyView {@link #mViewStub}'s inflated view you are customizing the empty state.
         * @param emptyText The empty text state information.
         */
        void showEmpty(View emptyView, CharSequence emptyText);
    }

    /**
     * Adds a listener that will be called when the {@link #mRecyclerView} is scrolled.
     *
     * @param listener The listener to add.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Disables the load-more functionality of the {@link #mRecyclerView}.
     */
    public void disableLoadMore() {
        mRecyclerView.disableLoadMore();
    }

    /**
     * Will return the adapter set by {@link #setAdapter(AutoMoreRecyclerView.Adapter)} or
     * {@link RecyclerView#setAdapter(RecyclerView.Adapter)}.
     *
     * @return the adapter set by {@link #setAdapter(AutoMoreRecyclerView.Adapter)}
     */
    @SuppressWarnings("unused")
    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    /**
     * Returns the inflated empty layout. The reference stays set while that view is attached to
     * this layout, because after inflation it sits in the stub's old slot.
     */
    public View getEmptyView() {
        return mStubViewRef.get();
    }

    /**
     * Returns the internally used {@link RecyclerView#getLayoutManager()}.
     *
     * @return the currently set layout manager.
     * @see RecyclerView#getLayoutManager()
     */
    @SuppressWarnings("unused")
    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /**
     * Returns the internally used {@link RecyclerView}.
     *
     * @return the currently set recycler view.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Swaps the current adapter with the provided one and registers for data changes.It will register
     * a new {@link RecyclerView.AdapterDataObserver} in order to be informed about changes of data.
     * <p>
     * The {@link AutoMoreRecyclerView.Adapter} must be implemented to handle the {@link AutoMoreRecyclerView.Adapter#displayEmpty()} call
     * in order to provide correct empty view state representation.
     *
     * @param adapter The new adapter.
     * @see RecyclerView#setAdapter(RecyclerView.Adapter)
     */
    @SuppressWarnings("unused")
    public void setAdapter(final AutoMoreRecyclerView.Adapter adapter) {
        // Each call registers a new observer on the given adapter, so every notify on it re-runs
        // updateHelperDisplays.
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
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
        // The first state is decided by getNormalItemCount() rather than displayEmpty(), and no
        // callback is called. The empty text is therefore not set until the first data change or
        // showEmptyText. A null adapter leaves the area visible.
        if (adapter == null || adapter.getNormalItemCount() == 0) {
            mViewStub.setVisibility(VISIBLE);
        } else {
            mViewStub.setVisibility(GONE);
        }
    }

    /**
     * How the state views are controlled.
     *
     * @param emptyViewCallback the state views provider callback to set.
     */
    public void setEmptyViewCallback(EmptyViewCallback emptyViewCallback) {
        this.mEmptyViewCallback = emptyViewCallback;
    }

    /**
     * Set if all item views will have the same size and if so speeding up the RecyclerView measure
     * and layout process.
     * <p>
     * Disabled by default.
     *
     * @param hasFixedSize true if all items will have the same size, false otherwise.
     * @see RecyclerView#setHasFixedSize(boolean)
     */
    @SuppressWarnings("unused")
    public void setHasFixedSize(boolean hasFixedSize) {
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(hasFixedSize);
        }
    }

    /**
     * Will set the layout manager for the internally used {@link RecyclerView}.
     *
     * @param layoutManager the new layout manager.
     * @see RecyclerView#setLayoutManager(RecyclerView.LayoutManager)
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The listener will be called when the {@link #mRecyclerView} scrolls to the end of the list.
     * <p>
     * Will set the listener on {@link #mRecyclerView} and then enable load-more on it.
     *
     * @param listener the listener to set.
     * @see AutoMoreRecyclerView#setOnLoadMoreListener(AutoMoreRecyclerView.OnLoadMoreListener)
     */
    public void setOnLoadMoreListener(AutoMoreRecyclerView.OnLoadMoreListener listener) {
        // The listener is set before load-more is enabled, so load-more never runs without a
        // listener in place.
        mRecyclerView.setOnLoadMoreListener(listener);
        // auto enable it when set.
        mRecyclerView.enableLoadMore();
    }

    /**
     * Sets the animation flag on the current {@link RecyclerView.ItemAnimator} attached to the {@link #mRecyclerView}.
     * Only applied if the item animator is of type {@link SimpleItemAnimator}.
     *
     * @param supportsChangeAnimations the flag to set.
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        // instanceof is false for a null animator, so this does nothing when there is no animator
        // or it is another type.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(supportsChangeAnimations);
        }
    }

    /**
     * Will display the empty state view with provided text and button's click listener.
     *
     * @param emptyText             The text to be displayed.
     * @param emptyButtonClickListener   The click listener for the empty button view.
     */
    @SuppressWarnings("unused")
    public void showEmptyText(CharSequence emptyText, View.OnClickListener emptyButtonClickListener) {
        // With a null callback nothing changes, including visibility. The same holds for
        // showProgress.
        if (mEmptyViewCallback != null) {
            mViewStub.setVisibility(VISIBLE);
            mEmptyViewCallback.showEmpty(mStubViewRef.get(), emptyText, emptyButtonClickListener);
        }
    }

    /**
     * Will display the progress view.
     * <p>
     * The empty state is shown again on the next adapter data change for which
     * {@link AutoMoreRecyclerView.Adapter#displayEmpty()} returns true.
     */
    @SuppressWarnings("unused")
    public void showProgress() {
        if (mEmptyViewCallback != null) {
            mViewStub.setVisibility(VISIBLE);
            mEmptyViewCallback.showProgress(this, mStubViewRef.get());
        }
    }

}
