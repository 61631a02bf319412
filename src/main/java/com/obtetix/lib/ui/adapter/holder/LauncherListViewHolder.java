/*
 * Builds view holders for launcher cards, which use the locker card view, and places the ad tag at
 * a chosen corner that defaults to bottom right. The short constructor and holder factory delegate
 * to the forms that take an ad tag position. The sized form repeats that setup and adds an
 * optional radius and fixed size. setResource forwards a Recommend to the card, with hasContainer
 * false unless given.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;
import com.obtetix.lib.utils.ViewUtils;

public class LauncherListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used whenever no ad tag position is passed.
     */
    public static final ViewUtils.AdTagPosition DEFAULT_AD_TAG_POS = ViewUtils.AdTagPosition.BOTTOM_RIGHT;
    public static final int LAYOUT = R.layout.item_locker_promotion;

    public LockerCardView mLauncherCard;

    public LauncherListViewHolder(View itemView, boolean disableAdTag) {
        // Chaining keeps the ad-tag setup for the two short forms in one constructor.
        this(itemView, disableAdTag, DEFAULT_AD_TAG_POS);
    }

    public static LauncherListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        return holder(inflater, parent, disableAdTag, DEFAULT_AD_TAG_POS);
    }

    public void setResource(Recommend recommend) {
        // Same as calling the two-argument form with hasContainer false.
        setResource(recommend, false);
    }

    public LauncherListViewHolder(View itemView, boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adTagPos) {
        super(itemView);

        mLauncherCard = itemView.findViewById(R.id.item);
        // A layout without id item leaves the card null and skips setup; setResource needs the
        // card present.
        if (mLauncherCard != null) {
            mLauncherCard.setDisableAdTag(disableAdTag);
            mLauncherCard.updateAdTagPosition(adTagPos);
        }
    }

    public static LauncherListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adTagPos) {
        return new LauncherListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, adTagPos);
    }

    public void setResource(Recommend recommend, boolean hasContainer) {
        mLauncherCard.setResource(recommend, hasContainer);
    }

    /**
     * This constructor does not chain to the one above, so any change to the ad-tag setup there
     * must be repeated here.
     */
    public LauncherListViewHolder(@NonNull View itemView, boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adTagPos, int width, int height, int radius) {
        super(itemView);

        mLauncherCard = itemView.findViewById(R.id.item);
        if (mLauncherCard != null) {
            mLauncherCard.setDisableAdTag(disableAdTag);
            mLauncherCard.updateAdTagPosition(adTagPos);

            // A radius of zero keeps the layout's value.
            if (radius > 0) {
                mLauncherCard.setRadius(radius);
            }

            // Applies only when both sides are positive; for example, 200 by 0 keeps the layout
            // size.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = mLauncherCard.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                mLauncherCard.setLayoutParams(layoutParams);
            }
        }
    }

    public static LauncherListViewHolder holder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adTagPos, int width, int height, int radius) {
        return new LauncherListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, adTagPos, width, height, radius);
    }
}
