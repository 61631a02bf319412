package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obtetix.lib.R;

/**
 * The card of a keyboard theme or font: its preview image, its state tag and the ad tag.
 */
public class ThemeCardView extends AbsCardView {

    public ThemeCardView(Context context) {
        super(context);
    }

    public ThemeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_theme_card, this, false);
        mImageView = layout.findViewById(R.id.theme_card_image_view);
        mTagImageView = layout.findViewById(R.id.theme_card_image_state_tag);
        mTextAdTag = layout.findViewById(R.id.theme_card_text_ad_tag);
        addView(layout);
        super.init(context);
    }
}
