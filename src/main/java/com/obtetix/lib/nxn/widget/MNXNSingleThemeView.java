/*
 * A rounded, elevated card that shows one theme tile: an image loaded from a URL, an optional mask
 * and centre text, a title, and action, edit and delete buttons. Every constructor calls init,
 * which inflates the child layout, stores its views in public fields and wires the buttons, so the
 * setters can use those fields straight away. Clicks on any of the three buttons go to a single
 * OnActionClickListener. setTheme passes the theme's name and icon through buildUi to setTitle and
 * setImage.
 */
package com.obtetix.lib.nxn.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.model.app.MNXNTheme;

/**
 * Cards are elevated, with a large corner radius, both taken from dimension resources in init.
 */
public class MNXNSingleThemeView extends CardView {

    public View view;

    public OnActionClickListener mOnActionClickListener;
    public MNXNRatioImageView mImageView;
    public View mMask;
    public TextView mCenterText;
    public AppCompatImageView mNameBg;
    public AppCompatTextView mTextTitle;
    public AppCompatImageButton mButtonAction;
    public AppCompatImageButton mEditButtonAction;
    public AppCompatImageButton mDeleteButtonAction;
    public View mSelected;
    public AppCompatImageView iconSelected;
    public AppCompatImageView iconSelectedBg;

    public MNXNSingleThemeView(Context context) {
        super(context);
        init(context);
    }

    public MNXNSingleThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MNXNSingleThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shows the overlay text and hides the main action button. INVISIBLE is used rather than GONE,
     * so the button keeps its layout space.
     */
    public void setCenterText(String text) {
        mCenterText.setText(text);
        mCenterText.setVisibility(View.VISIBLE);
        mButtonAction.setVisibility(INVISIBLE);
    }

    /**
     * Glide loads the image asynchronously, tied to this view's context. DiskCacheStrategy.SOURCE
     * keeps the original downloaded data in the disk cache.
     */
    public void setImage(String url) {
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImageView);
    }

    public void setMask() {
        mMask.setVisibility(View.VISIBLE);
    }


    private void init(Context context) {
        // Inflated with attachToRoot false and then attached explicitly by addView below, so the
        // child is added exactly once.
        view = LayoutInflater.from(context).inflate(R.layout.mnxn_view_theme_single, this, false);
        mImageView = view.findViewById(R.id.image_view);
        mMask = view.findViewById(R.id.image_view_mask);
        mCenterText = view.findViewById(R.id.center_text);
        mNameBg = view.findViewById(R.id.name_bg);
        mSelected = view.findViewById(R.id.selected);
        iconSelected = view.findViewById(R.id.icon_selected);
        iconSelectedBg = view.findViewById(R.id.icon_selected_bg);
        mTextTitle = view.findViewById(R.id.text_title);
        mButtonAction = view.findViewById(R.id.button_action);
        mButtonAction.setVisibility(View.VISIBLE);
        mEditButtonAction = view.findViewById(R.id.edit_button_action);
        mDeleteButtonAction = view.findViewById(R.id.delete_button_action);

        // Each button passes itself rather than v to the shared listener, so the receiver can tell
        // the three actions apart by identity. Clicks that happen before a listener is set are
        // ignored.
        mButtonAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null) mOnActionClickListener.onClick(mButtonAction);
            }
        });

        mEditButtonAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null)
                    mOnActionClickListener.onClick(mEditButtonAction);
            }
        });

        mDeleteButtonAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionClickListener != null)
                    mOnActionClickListener.onClick(mDeleteButtonAction);
            }
        });

        addView(view);

        setCardElevation(context.getResources().getDimensionPixelSize(R.dimen.mnxn_card_view_elevation));
        setRadius(context.getResources().getDimensionPixelSize(R.dimen.mnxn_card_view_corner_radius_big));
    }


    /**
     * Replaces any earlier listener. Only one listener is held for all three buttons.
     */
    public void setOnActionClickListener(@NonNull OnActionClickListener onFontActionClickListener) {
        mOnActionClickListener = onFontActionClickListener;
    }

    /**
     * Applies the same ratio to the image and to the inflated root view. The root is cast to
     * MNXNRatioCardView, so the layout's root element must be of that type or the cast throws.
     */
    public void setRatio(float ratio) {
        if (mImageView != null) {
            mImageView.setRatio(ratio);
            ((MNXNRatioCardView) view).setRatio(ratio);
        }
    }

    public void setTheme(@NonNull MNXNTheme theme) {
        setTheme(theme, false);
    }

    public void setTitle(@NonNull CharSequence title) {
    }

    /**
     * TextView.setTextAppearance(int) exists only from API 23. On older devices this call does
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setTitleAppearance(@StyleRes int appearance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mTextTitle.setTextAppearance(appearance);
    }

    /**
     * Both setTheme overloads lead here; the one-argument form passes false for enableLike.
     */
    public void setTheme(@NonNull MNXNTheme theme, boolean enableLike) {
        buildUi(theme, enableLike);
    }

    private void buildUi(@NonNull MNXNTheme theme, boolean enableLike) {
        setTitle(theme.name);
        setImage(theme.icon);
    }

    public interface OnActionClickListener {
        void onClick(View v);
    }

}
