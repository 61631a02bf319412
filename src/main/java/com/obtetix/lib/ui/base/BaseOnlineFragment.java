/*
 * Base fragment for online list pages that takes display options from two sources. onInflate reads
 * a background color from layout XML. onCreateView then reads the fragment arguments built by
 * getCommonBundle, so a color in the arguments replaces one from XML. onCreateView inflates the
 * subclass layout, applies the color, and stores card size and ad-tag options in fields for
 * subclasses to use when they build their adapter. error shows a message whose click retries
 * through fetch, which subclasses override.
 */
package com.obtetix.lib.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.R;
import com.obtetix.lib.activities.base.BaseFragment;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.utils.ViewUtils;

public abstract class BaseOnlineFragment extends BaseFragment {

    public static final String KEY_AD_TAG_POS = "KEY_AD_TAG_POS";
    public static final String KEY_DISABLE_AD_TAG = "KEY_DISABLE_AD_TAG";
    public static final String KEY_BG_COLOR = "KEY_BG_COLOR";
    public static final String KEY_PREVIEW_GIF_COUNT = "KEY_PREVIEW_GIF_COUNT";

    //改变列表里Item的长宽
    public static final String KEY_CARD_WIDTH = "KEY_CARD_WIDTH";
    public static final String KEY_CARD_HEIGHT = "KEY_CARD_HEIGHT";
    public static final String KEY_CARD_RADIUS = "KEY_CARD_RADIUS";

    public static final ViewUtils.AdTagPosition DEFAULT_AD_TAG_POSITION = ViewUtils.AdTagPosition.BOTTOM_RIGHT;
    public UltimateRecyclerView mUltimateRecyclerView;

    //卡片高度
    public int mCardHeight = 0;
    //卡片宽度
    public int mCardWidth = 0;
    //卡片圆角
    public int mCardRadius = 0;

    /**
     * Integer.MAX_VALUE marks that no color is set; any other value, including 0, is applied as a
     * background.
     */
    public int mBgColor = Integer.MAX_VALUE;
    public boolean mDisableAdTag = false;
    public int mPreviewGifCount = 0;
    public ViewUtils.AdTagPosition mAdPosition = DEFAULT_AD_TAG_POSITION;

    @Nullable
    public String mByPassParcelableKey = null;

    @Nullable
    public Parcelable mByPassParcelableData = null;

    public void error(String text) {
        if (mUltimateRecyclerView != null) {
            // Does nothing when the recycler view is not set, for example before a subclass
            // assigns it or after onDestroy.
            mUltimateRecyclerView.showEmptyText(text,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the message shows progress and calls fetch, which is empty
                            // here; the actual reload happens in subclasses that override fetch.
                            mUltimateRecyclerView.showProgress();
                            fetch();
                        }
                    });
        }
    }

    public void fetch() {

    }

    @LayoutRes
    public abstract int getLayoutResId();

    @Nullable
    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        //为 fragment 设置根视图
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        Bundle args = getArguments();
        if (args != null) {
            int bgColor = args.getInt(KEY_BG_COLOR, Integer.MAX_VALUE);
            // A missing key yields MAX_VALUE, so a color set in onInflate survives when the
            // arguments carry none.
            if (bgColor != Integer.MAX_VALUE) {
                mBgColor = bgColor;
            }

            // Unlike the color, this flag is overwritten even when the key is absent, so a missing
            // key means false; mPreviewGifCount below likewise falls back to 0.
            mDisableAdTag = args.getBoolean(KEY_DISABLE_AD_TAG);
            if (!TextUtils.isEmpty(args.getString(KEY_AD_TAG_POS))) {
                try {
                    // The argument holds the name of an enum constant. An unknown name makes
                    // valueOf throw and the default position is used, while a missing or empty
                    // value keeps the current position.
                    mAdPosition = ViewUtils.AdTagPosition.valueOf(args.getString(KEY_AD_TAG_POS));
                } catch (Exception e) {
                    mAdPosition = DEFAULT_AD_TAG_POSITION;
                }
            }

            mPreviewGifCount = args.getInt(KEY_PREVIEW_GIF_COUNT);

            int cardWidth = args.getInt(KEY_CARD_WIDTH, 0);
            int cardHeight = args.getInt(KEY_CARD_HEIGHT, 0);
            // Width and height are taken only as a pair of positive values: for example, width 300
            // with height 0 leaves both at 0.
            if (cardWidth > 0 && cardHeight > 0) {
                mCardWidth = cardWidth;
                mCardHeight = cardHeight;
            }

            int cardRadius = args.getInt(KEY_CARD_RADIUS, 0);
            if (cardRadius > 0) {
                mCardRadius = cardRadius;
            }
        }

        if (mBgColor != Integer.MAX_VALUE) {
            rootView.setBackgroundColor(mBgColor);
            // The recycler view is colored only if a subclass has already set it; FontListFragment
            // assigns it after this method returns, so there only the root view gets the color.
            if (mUltimateRecyclerView != null) {
                mUltimateRecyclerView.setBackgroundColor(mBgColor);
            }
        }

        return rootView;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Dropping the reference makes error a no-op once the fragment is destroyed.
        mUltimateRecyclerView = null;
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseOnlineFragment);

        // The color is read only if the attribute is present; recycle must follow every
        // obtainStyledAttributes so the TypedArray is returned for reuse.
        if (a.hasValue(R.styleable.BaseOnlineFragment_overrideBgColor)) {
            int bgColor = a.getColor(R.styleable.BaseOnlineFragment_overrideBgColor, Integer.MAX_VALUE);
            if (bgColor != Integer.MAX_VALUE) {
                mBgColor = bgColor;
            }
        }

        a.recycle();
    }

    public void setByPassParcelableData(@Nullable String byPassParcelableKey, @NonNull Parcelable byPassParcelableData) {
        mByPassParcelableKey = byPassParcelableKey;
        mByPassParcelableData = byPassParcelableData;
    }

    @NonNull
    public static Bundle getCommonBundle(@ColorInt int bg, boolean disableAdTag) {
        Bundle args = new Bundle();
        // Passing Integer.MAX_VALUE as bg means no background override, because onCreateView
        // ignores that value.
        args.putInt(KEY_BG_COLOR, bg);
        args.putBoolean(KEY_DISABLE_AD_TAG, disableAdTag);
        return args;
    }

    @NonNull
    public static Bundle getCommonBundle(@ColorInt int bg, boolean disableAdTag, int cardWidth, int cardHeight, int cardRadius) {
        Bundle args = getCommonBundle(bg, disableAdTag);
        // Zero or negative sizes are stored as given but ignored by onCreateView, so the defaults
        // stay in effect.
        args.putInt(KEY_CARD_WIDTH, cardWidth);
        args.putInt(KEY_CARD_HEIGHT, cardHeight);
        args.putInt(KEY_CARD_RADIUS, cardRadius);
        return args;
    }
}
