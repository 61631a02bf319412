/*
 * Builds view holders for wallpaper category cards in a grid. Both constructors look up the card
 * with id item, which may be missing, so the card is nullable and every method checks it.
 * setResource sets a title derived from the category id, then passes the category to the card.
 * setCardClickListener attaches a click handler.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.widget.KikaWallpaperCategoryCardView;
import com.obtetix.lib.utils.KikaWallpaperCategoryUtils;

public class KikaWallpaperCategoryListViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.ml_item_wallpaper_category;

    /**
     * Null when the inflated layout has no view with id item.
     */
    @Nullable
    public KikaWallpaperCategoryCardView mCard;

    public KikaWallpaperCategoryListViewHolder(View itemView, boolean disableAdTag) {
        super(itemView);

        mCard = itemView.findViewById(R.id.item);
        if (mCard != null) {
            mCard.setDisableAdTag(disableAdTag);
        }
    }

    public static KikaWallpaperCategoryListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        return new KikaWallpaperCategoryListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag);
    }

    public void setCardClickListener(@NonNull View.OnClickListener listener) {
        if (mCard != null) {
            mCard.setOnClickListener(listener);
        }
    }

    public void setResource(@NonNull KikaWallpaperCategoryInfo categoryInfo) {
        if (mCard != null) {
            // The title comes from the category id through KikaWallpaperCategoryUtils, not from a
            // field of the info object.
            mCard.setText(KikaWallpaperCategoryUtils.getDisplayTitleByCategoryKey(categoryInfo.getId()));
            // No second argument is given to the card.
            mCard.setResource(categoryInfo, null);
        }
    }

    public KikaWallpaperCategoryListViewHolder(@NonNull View itemView, boolean disableAdTag, int width, int height, int radius) {
        super(itemView);

        mCard = itemView.findViewById(R.id.item);
        if (mCard != null) {
            mCard.setDisableAdTag(disableAdTag);

            // Only a positive radius overrides the layout's corners.
            if (radius > 0) {
                mCard.setRadius(radius);
            }

            if (width > 0 && height > 0) {
                // The cast needs the card's params to be GridLayoutManager params, which holds
                // only when the card sits directly in a grid-managed list; other params make it
                // throw ClassCastException.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) mCard.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                mCard.setLayoutParams(layoutParams);
            }
        }
    }

    public static KikaWallpaperCategoryListViewHolder holder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean disableAdTag, int width, int height, int radius) {
        return new KikaWallpaperCategoryListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, width, height, radius);
    }
}
