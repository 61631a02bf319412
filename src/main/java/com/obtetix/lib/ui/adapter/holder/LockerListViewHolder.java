/*
 * Builds view holders for locker cards from the locker promotion layout. It applies the ad-tag
 * flag and, in the sized form, an optional corner radius and a fixed width and height; setResource
 * then hands a Recommend to the card.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;

public class LockerListViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.item_locker_promotion;

    public LockerCardView mLockerCard;

    public LockerListViewHolder(View itemView, boolean disableAdTag) {
        super(itemView);

        // Null if the layout has no view with id item, in which case construction skips setup.
        mLockerCard = itemView.findViewById(R.id.item);
        if (mLockerCard != null) {
            mLockerCard.setDisableAdTag(disableAdTag);
        }
    }

    public static LockerListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        return new LockerListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag);
    }

    public void setResource(Recommend recommend) {
        mLockerCard.setResource(recommend);
    }

    /**
     * Values of 0, which LockerListAdapter passes when built without sizes, leave the layout's
     * size and radius unchanged.
     */
    public LockerListViewHolder(View itemView, boolean disableAdTag, int width, int height, int radius) {
        super(itemView);

        mLockerCard = itemView.findViewById(R.id.item);
        if (mLockerCard != null) {
            mLockerCard.setDisableAdTag(disableAdTag);

            if (radius > 0) {
                mLockerCard.setRadius(radius);
            }

            // Requires both sides to be positive; a single positive side is ignored.
            if (width > 0 && height > 0) {
                // The params are changed in place and set back so the view lays out with the new
                // size.
                ViewGroup.LayoutParams layoutParams = mLockerCard.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                mLockerCard.setLayoutParams(layoutParams);
            }
        }
    }

    public static LockerListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag, int width, int height, int radius) {
        return new LockerListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, width, height, radius);
    }
}
