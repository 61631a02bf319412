package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obtetix.lib.R;
import com.obtetix.lib.utils.ViewUtils;

/**
 * The card of a locker, launcher or wallpaper: its preview image, its state tag and the ad tag.
 */
public class LockerCardView extends AbsCardView {

    public View mRootLayout;

    public LockerCardView(Context context) {
        super(context);
    }

    public LockerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.view_locker_card, this, false);
        mImageView = mRootLayout.findViewById(R.id.locker_card_image_view);
        mTagImageView = mRootLayout.findViewById(R.id.locker_card_image_state_tag);
        mTextAdTag = mRootLayout.findViewById(R.id.locker_card_text_ad_tag);
        addView(mRootLayout);
        super.init(context);
    }

    public void updateAdTagPosition(@NonNull ViewUtils.AdTagPosition position) {
        if (mTextAdTag != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextAdTag.getLayoutParams();
            lp.gravity = position.getPosition();
            mTextAdTag.setLayoutParams(lp);
        }
    }

    public void updateRootLayoutSize(int width, int height) {
        setSize(mRootLayout, width, height);
    }

    public void updateImageSize(int width, int height) {
        setSize(mImageView, width, height);
    }

    public void updateAdSize(int width, int height) {
        setSize(mTextAdTag, width, height);
    }

    private static void setSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                view.setLayoutParams(lp);
            }
        }
    }
}
