/*
 * Card view that can derive one measured dimension from the other using a width-to-height ratio,
 * taken from the card_ratio XML attribute or from setRatio. During measuring, when only one side
 * is fixed exactly, the other is rebuilt from the content area between paddings; otherwise
 * CardView measures normally.
 */
package com.obtetix.lib.nxn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.utils.MNXNMiscUtil;

public class MNXNRatioCardView extends CardView {

    /**
     * Content width divided by content height; 0 turns ratio sizing off.
     */
    public float ratio = 0f;

    public MNXNRatioCardView(Context context) {
        this(context, null);
    }

    public MNXNRatioCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNXNRatioCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MNXNRatioCardView);
        // A missing attribute yields 0, so the card sizes like a plain CardView.
        ratio = a.getFloat(R.styleable.MNXNRatioCardView_card_ratio, 0f);
        a.recycle();
    }

    /**
     * Stores the value only; it is used on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取计算之后的宽高测量方式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 获取在 padding 之外的可用宽高
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // 处理宽高比例
        if ((widthMode == MeasureSpec.EXACTLY) && (heightMode != MeasureSpec.EXACTLY) && !MNXNMiscUtil.equalFloats(ratio, 0f)) {
            // Example: exact width 300, no padding, ratio 1.5 gives height (int)(200 + 0.5) = 200;
            // the vertical padding is then added back.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((availableWidth / ratio) + 0.5f) + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        } else if ((widthMode != MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY) && !MNXNMiscUtil.equalFloats(ratio, 0f)) {
            // Example: exact height 200, ratio 1.5 gives width 300, plus horizontal padding.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) ((availableHeight * ratio) + 0.5f) + getPaddingLeft() + getPaddingRight(),
                    MeasureSpec.EXACTLY);
        }
        // When both or neither side is exact, the original specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
