/*
 * Shows a single row of launcher recommendations, either as a horizontally scrolling list or as a
 * fixed grid of mSpanCount cells. Layout options arrive as a Parcelable Config stored in the
 * fragment arguments, and onCreateView copies them into the fragment's fields. The layout manager
 * and the inner adapter's view holders then read those fields. In fixed mode postUpdateUi caps the
 * list at mSpanCount items, and an item decoration shifts each fixed-width item inside its grid
 * cell so the row gets equal gaps and mEdgeMargin at both ends. When enabled, updateUI shuffles
 * the list first, and in fixed mode it also drops recommendations whose package is already
 * installed.
 */
package com.obtetix.lib.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.App;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.adapter.LauncherListAdapter;
import com.obtetix.lib.ui.adapter.holder.HorizontalLauncherListViewHolder;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HorizontalLauncherListFragment extends LauncherListFragment {

    /**
     * Arguments key under which putConfig stores the Config and onCreateView reads it back.
     */
    public static final String KEY_CONFIG = "key_edge_margin";
    /**
     * Column count of the GridLayoutManager used when mIsScrollable is false, and also the most
     * items kept in that mode; it is 0 by default, so fixed mode needs a Config that sets it.
     */
    public int mSpanCount;
    // 是否可左右滑动
    public boolean mIsScrollable;
    // 控制一下第一个 與 最后一个item 的边距.
    public int mEdgeMargin;
    /**
     * Item and ad sizes in pixels, or WRAP_CONTENT by default, handed to every view holder the
     * inner adapter creates.
     */
    public int mItemW;
    public int mItemH;
    public int mAdW;
    public int mAdH;
    /**
     * -1 means unset, and onCreateView then replaces it with the ml_locker_card_ad_txt_size
     * dimension.
     */
    public float mAdTxtSize;

    // 随机显示
    public boolean mEnableShuffle = false;

    /**
     * Defaults used when no Config is supplied: a scrollable list, wrap-content items and ads, and
     * no edge margin.
     */
    public HorizontalLauncherListFragment() {
        mSpanCount = 0;
        mEnableShuffle = false;
        mIsScrollable = true;
        mEdgeMargin = 0;
        mItemW = ViewGroup.LayoutParams.WRAP_CONTENT;
        mItemH = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAdW = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAdH = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAdTxtSize = -1;
    }

    public static HorizontalLauncherListFragment getInstance() {
        return new HorizontalLauncherListFragment();
    }

    /**
     * Only stores the Config; it takes effect when onCreateView reads the arguments, so it has to
     * be called before the fragment's view is created.
     */
    public static void putConfig(@NonNull Bundle bundle, @NonNull Config config) {
        bundle.putParcelable(KEY_CONFIG, config);
    }

    @Override
    public @NonNull LauncherListAdapter getAdapter() {
        // Ad type 0 is passed to LauncherListAdapter, and holders are built by the inner
        // HorizontalLauncherListAdapter, which reads this fragment's size fields.
        return new HorizontalLauncherListAdapter(getActivity(), 0, mDisableAdTag);
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getLayoutManager() {
        // Scrollable mode lays items out one after another in a horizontal row; fixed mode uses a
        // grid with mSpanCount columns, and the decoration added in onCreateView adjusts where
        // items sit within it.
        if (mIsScrollable) {
            return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            return new GridLayoutManager(getActivity(), mSpanCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When a Config is present every field is copied, including ones left at Config
            // defaults, so a Config that never calls setItemWidth gives the items width 0 rather
            // than WRAP_CONTENT.
            Config config = bundle.getParcelable(KEY_CONFIG);
            if (config != null) {
                mEnableShuffle = config.getIsEnableShuffle();
                mIsScrollable = config.getIsScrollable();
                mSpanCount = config.getSpanCount();
                mEdgeMargin = config.getEdgeMargin();
                mItemW = config.getItemWidth();
                mItemH = config.getItemHeight();
                mAdW = config.getAdWidth();
                mAdH = config.getAdHeight();
                mAdTxtSize = config.getAdTxtSize();
            }
        }

        // Resolves the -1 sentinel after the Config copy, because a Config's own default text size
        // is also -1.
        if (mAdTxtSize == -1) mAdTxtSize = getContext().getResources().getDimensionPixelSize(R.dimen.ml_locker_card_ad_txt_size);

        // The settings are applied before the base view is built, since getLayoutManager and the
        // adapter's holders read them.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Without a recycler view there is nothing to decorate, so the base view is returned as
        // is.
        if (mUltimateRecyclerView == null) return view;

        if (!mIsScrollable) {
            // Spreads the fixed-width items evenly across the row, keeping mEdgeMargin at both ends
            mUltimateRecyclerView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {

                // Parent width the cached values below were computed for; -1 forces the first
                // computation.
                private int mInitializedWidth = -1;
                // mSingleGapW is the gap between neighbouring items, mDWidth the spare width in
                // each grid cell (cell width minus mItemW), and mEdgeItemDWidth that spare width
                // minus mEdgeMargin, which is the last item's left offset.
                private float mSingleGapW = 0f;
                private float mDWidth = 0f;
                private float mEdgeItemDWidth = 0f;

                private void init(@NonNull RecyclerView parent) {

                    // Recomputes only when the layout width changes, so getItemOffsets can call
                    // this for every child without redoing the arithmetic.
                    int width = parent.getLayoutManager().getWidth();
                    if (mInitializedWidth == width) return;

                    mInitializedWidth = width;

                    float parentW = width - parent.getPaddingLeft() - parent.getPaddingRight();

                    // Worked example: width 1000 with no padding, 4 spans, mItemW 200 and
                    // mEdgeMargin 20 give a cell width nW of 250, dW 50, a gap of (1000 - 800 -
                    // 40) / 3 = 53.33 and mEdgeItemDWidth 30.
                    float nW = parentW / mSpanCount;
                    float dW = nW - mItemW;

                    // The width left after all items and both edge margins is shared out over the
                    // mSpanCount - 1 gaps between items.
                    mSingleGapW = (parentW - mSpanCount * mItemW - mEdgeMargin * 2) / (mSpanCount - 1);

                    mDWidth = dW;
                    mEdgeItemDWidth = dW - mEdgeMargin;
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each left offset equals the item's target x minus the start x of its grid
                    // cell (pos times the cell width).
                    int pos = parent.getChildAdapterPosition(view);

                    init(parent);

                    outRect.left = 0;
                    outRect.right = 0;

                    // This is checked before pos == 0, so a lone item also takes this branch and
                    // sits mEdgeMargin from the right edge; in the example that is 1000 - 20 - 200
                    // = 780, which is 30 past its cell start at 750.
                    if (pos == state.getItemCount() - 1) {

                        outRect.left = (int) mEdgeItemDWidth;
                        outRect.right = mEdgeMargin;

                    } else if (pos == 0) {

                        // The first cell starts at the row's left edge, so its offset is just the
                        // edge margin.
                        outRect.left = mEdgeMargin;

                    } else {

                        // Middle items target mEdgeMargin + pos * (mItemW + gap); for pos 1, -30 +
                        // 53.33 gives 23, putting it at 273 in the cell starting at 250, and for
                        // pos 2 a further -50 and 53 give 26 against the cell start at 500.
                        int offset = pos - 1;

                        outRect.left = (int) -mEdgeItemDWidth;

                        if (offset > 0) {
                            // Each term is cast to int, which truncates toward zero, so positions
                            // can differ by a pixel from the exact float layout.
                            outRect.left += (int) (-mDWidth * offset);
                            outRect.left += (int) (mSingleGapW * offset);
                        }

                        outRect.left += mSingleGapW;
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }

                @Override
                public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(c, parent, state);
                }
            });
        }

        return view;
    }

    public static HorizontalLauncherListFragment getInstance(@ColorInt int backgroundColor) {
        // Delegates with disableAdTag false.
        return getInstance(backgroundColor, false);
    }

    public static HorizontalLauncherListFragment getInstance(@ColorInt int backgroundColor, boolean disableAdTag) {

        HorizontalLauncherListFragment fragment = new HorizontalLauncherListFragment();
        // No Config is stored, so the constructor defaults (scrollable, wrap-content items) apply.
        fragment.setArguments(BaseOnlineFragment.getCommonBundle(backgroundColor, disableAdTag));

        return fragment;

    }

    public static HorizontalLauncherListFragment getInstance(@ColorInt int backgroundColor, boolean disableAdTag, @NonNull Config config) {

        HorizontalLauncherListFragment fragment = new HorizontalLauncherListFragment();

        Bundle bundle = BaseOnlineFragment.getCommonBundle(backgroundColor, disableAdTag);

        // The Config goes into the same bundle as the common background and ad-tag arguments.
        putConfig(bundle, config);

        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    @NonNull
    public List<Recommend> postUpdateUi(List<Recommend> data) {

        List<Recommend> result = new ArrayList<>();

        if (data != null) {

            // Scrollable mode keeps every item, while fixed mode keeps only the first mSpanCount,
            // one per grid column; a null list yields an empty result.
            if (mIsScrollable || data.size() <= mSpanCount) {

                result.addAll(data);

            } else {
                for (int i = 0; i < mSpanCount; i++) {
                    result.add(data.get(i));
                }
            }
        }

        return result;
    }

    @Override
    public synchronized void updateUI(List<Recommend> data) {

        // Shuffling runs only when it is enabled and there is data; otherwise the list, even null
        // or empty, goes to the base class unchanged.
        if (data != null && data.size() > 0 && mEnableShuffle) {

            List<Recommend> shuffledData = new ArrayList<>();
            // A shuffled index array gives a random order without touching the caller's list;
            // Arrays.asList is backed by the array, so shuffling the list permutes order itself.
            Integer[] order = new Integer[data.size()];
            for (int i = 0; i < data.size(); i++) order[i] = i;
            Collections.shuffle(Arrays.asList(order));

            if (!mIsScrollable) {
                // Fixed mode walks the shuffled indices and keeps recommendations whose package is
                // not installed until mSpanCount are collected, so fewer appear when too few
                // remain.
                for (int i = 0; shuffledData.size() < mSpanCount && i < data.size(); i++) {

                    if (!PackageUtils.isPackageInstalled(App.getContext(), data.get(order[i]).pkgName)) {
                        shuffledData.add(data.get(order[i]));
                    }

                }
            } else {
                // Scrollable mode only reorders, keeping installed and uninstalled items alike.
                for (int i = 0; i < data.size(); i++) {
                    shuffledData.add(data.get(order[i]));
                }
            }

            super.updateUI(shuffledData);

        } else {
            super.updateUI(data);
        }
    }

    /**
     * Parcelable carrier for the layout options, read back by onCreateView, which copies every
     * field into the fragment.
     */
    public static class Config implements Parcelable {

        public boolean mIsScrollable;
        public boolean mEnableShuffle;
        public int mSpanCount;
        public int mEdgeMargin;
        public int mItemWidth;
        public int mItemHeight;
        public int mAdWidth;
        public int mAdHeight;
        public float mAdTxtSize;

        /**
         * Sizes default to 0 here, unlike the fragment's WRAP_CONTENT defaults, and an mAdTxtSize
         * of -1 asks for the resource dimension.
         */
        public Config() {
            mIsScrollable = true;
            mEnableShuffle = false;
            mSpanCount = 0;
            mEdgeMargin = 0;
            mItemWidth = 0;
            mItemHeight = 0;
            mAdWidth = 0;
            mAdHeight = 0;
            mAdTxtSize = -1;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with booleans carried
         * as 1 or 0; reordering either side shifts every later field.
         */
        public Config(Parcel in) {
            mIsScrollable = in.readInt() == 1;
            mEnableShuffle = in.readInt() == 1;
            mSpanCount = in.readInt();
            mEdgeMargin = in.readInt();
            mItemWidth = in.readInt();
            mItemHeight = in.readInt();
            mAdWidth = in.readInt();
            mAdHeight = in.readInt();
            mAdTxtSize = in.readFloat();
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };

        public boolean getIsEnableShuffle() {
            return mEnableShuffle;
        }

        public boolean getIsScrollable() {
            return mIsScrollable;
        }

        public int getSpanCount() {
            return mSpanCount;
        }

        public int getEdgeMargin() {
            return mEdgeMargin;
        }

        public int getItemWidth() {
            return mItemWidth;
        }

        public int getItemHeight() {
            return mItemHeight;
        }

        public int getAdWidth() {
            return mAdWidth;
        }

        public int getAdHeight() {
            return mAdHeight;
        }

        public float getAdTxtSize() {
            return mAdTxtSize;
        }

        public void setIsEnableShuffle(boolean mEnableShuffle) {
            this.mEnableShuffle = mEnableShuffle;
        }

        public void setIsScrollable(boolean mIsScrollable) {
            this.mIsScrollable = mIsScrollable;
        }

        public void setSpanCount(int mSpanCount) {
            this.mSpanCount = mSpanCount;
        }

        public void setEdgeMargin(int mEdgeMargin) {
            this.mEdgeMargin = mEdgeMargin;
        }

        public void setItemWidth(int width) {
            mItemWidth = width;
        }

        public void setItemHeight(int height) {
            mItemHeight = height;
        }

        public void setAdWidth(int width) {
            mAdWidth = width;
        }

        public void setAdHeight(int height) {
            mAdHeight = height;
        }

        public void setAdTxtSize(float size) {
            mAdTxtSize = size;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Config(Parcel) constructor field for field.
            dest.writeInt(mIsScrollable ? 1 : 0);
            dest.writeInt(mEnableShuffle ? 1 : 0);
            dest.writeInt(mSpanCount);
            dest.writeInt(mEdgeMargin);
            dest.writeInt(mItemWidth);
            dest.writeInt(mItemHeight);
            dest.writeInt(mAdWidth);
            dest.writeInt(mAdHeight);
            dest.writeFloat(mAdTxtSize);
        }
    }

    /**
     * Inner, non-static class, so each holder gets the enclosing fragment's current mItemW,
     * mItemH, mAdW, mAdH and mAdTxtSize at the moment it is created.
     */
    public class HorizontalLauncherListAdapter extends LauncherListAdapter {

        public HorizontalLauncherListAdapter(Context context, int adType, boolean disableAdTag) {
            super(context, adType, disableAdTag);
        }

        @Override
        public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

            return HorizontalLauncherListViewHolder.holder(
                    inflater, parent, mDisableAdTag,
                    mItemW, mItemH,
                    mAdW, mAdH, mAdTxtSize
            );
        }

    }

}
