package com.bralerix.plugin.sms.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows a ripple over its background when pressed.
 */
public class RippleTextView extends AppCompatTextView {

    public RippleTextView(Context context) {
        this(context, null);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), getBackground(), null));
    }
}
