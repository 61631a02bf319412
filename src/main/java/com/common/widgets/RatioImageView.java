/*
 * An image view with the same one-exact-side ratio sizing, read from image_ratio. ratio is width
 * over height, and a value of exactly 0 turns it off.
 */
package com.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.R;

public class RatioImageView extends ImageView {
    public float ratio = 0f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // When the attribute is absent, ratio stays 0, so measuring behaves like a plain
        // ImageView.
        ratio = a.getFloat(R.styleable.RatioImageView_image_ratio, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * requestLayout re-measures with the new ratio, and invalidate also forces the current image
     * to be redrawn.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        invalidate();
    }
}
