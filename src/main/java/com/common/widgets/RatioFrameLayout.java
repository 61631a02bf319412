/*
 * A frame layout that takes a width-to-height ratio from layout_ratio or from setRatio. Whichever
 * side is measured EXACTLY is turned into an exact size for the other side before the normal
 * FrameLayout measure runs.
 */
package com.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.common.R;

/**
 * 按 layout_ratio（宽/高）由确定的一边计算另一边的尺寸
 */
public class RatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height; any value within EPSILON of 0 means no ratio is applied.
     */
    public float ratio = 0f;

    public static final float EPSILON = 0.001f;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        // The default is 0 when the attribute is absent, so sizing is unchanged unless a ratio is
        // given.
        ratio = a.getFloat(R.styleable.RatioFrameLayout_layout_ratio, 0);
        a.recycle();
    }

    public static boolean equalFloats(float x, float y) {
        return Math.abs(x - y) < EPSILON;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Only a single exact side drives the other; if both sides or neither are exact, the specs
        // pass through unchanged. Example: an exact width of 300 with 10px padding on each side
        // and a ratio of 1.5 gives a content width of 280, a height of (int)(280/1.5+0.5)=187, and
        // a spec of 207.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && !equalFloats(ratio, 0)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && !equalFloats(ratio, 0)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * requestLayout makes the new ratio take effect on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
