/*
 * Card view that can size one side from the other using a width-to-height ratio. The ratio comes
 * from the layout_ratio attribute at construction or from setRatio, and onMeasure reads it on each
 * pass: when the parent fixes only one side, the other side gets an exact size before CardView
 * measures.
 */
package com.bralerix.plugin.sms.kika.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.bralerix.plugin.sms.R;
import com.obtetix.lib.nxn.utils.MNXNMiscUtil;

public class RatioCardView extends CardView {
    /**
     * Width divided by height; a value that MNXNMiscUtil.equalFloats judges equal to zero turns
     * resizing off.
     */
    public float ratio = 0.0f;

    public RatioCardView(Context context) {
        this(context, null);
    }

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化自定义的属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView);
        // Defaults to 0.0f when the attribute is absent, so the view then measures like a plain
        // CardView.
        ratio = attributes.getFloat(R.styleable.RatioCardView_layout_ratio, 0.0f);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父容器传过来的宽度方向上的模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //父容器传过来的高度方向上的模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //在宽确定，高不确定的情况下，需要用到宽的值
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        //在高确定，宽不确定的情况下，需要用到高的值
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // Example: exact width 300 with padding 10 on each side leaves 280, and at ratio 1.5 the
        // result is 280 / 1.5 + 0.5 = 187.17, truncated to 187, plus 20 padding, so the height is
        // exactly 207. If both sides are exact, or neither is, the specs pass through unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && !MNXNMiscUtil.equalFloats(ratio, 0.0f)) {//宽确定，高不确定
            //我们的宽高比 = 测量宽度 / 高度
            //我们是知道宽了，所以，测量高度 = 宽/测量的宽高比
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (width / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && !MNXNMiscUtil.equalFloats(ratio, 0.0f)) {//宽不确定，高确定
            //我们的宽高比本身就是输入进来的
            //我们知道了高，那么测量的宽度 = 测量的高度*测量的宽高比
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (height * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Nothing is requested here, so the new ratio only applies on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
