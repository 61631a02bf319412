/*
 * Shows a launcher card stretched to the parent's width, inflated from a layout without margins,
 * with image and ad sizes given by the caller.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.Config;
import com.obtetix.lib.R;

public class HorizontalLauncherListViewHolder extends LauncherListViewHolder {
    public static final int LAYOUT = R.layout.item_locker_promotion_no_margin;

    public HorizontalLauncherListViewHolder(View itemView, boolean disableAdTag, int width, int height, int adWidth, int adHeight, float textSize) {
        super(itemView, disableAdTag);

        if (mLauncherCard != null) {
            // The root takes the full width and the given height, while the image keeps the given
            // width.
            mLauncherCard.updateRootLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mLauncherCard.updateImageSize(width, height);
            mLauncherCard.updateAdSize(adWidth, adHeight);
        }
        // Runs on every construction and passes only the text size; the other two arguments are
        // null.
        Config.setAdText(null, textSize, null);
    }

    public static HorizontalLauncherListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag, int width, int height, int adWidth, int adHeight, float textSize) {
        return new HorizontalLauncherListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, width, height, adWidth, adHeight, textSize);
    }

}
