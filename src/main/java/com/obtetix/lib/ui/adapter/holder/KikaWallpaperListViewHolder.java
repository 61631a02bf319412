/*
 * Builds RecyclerView rows that show one wallpaper card from the item_locker_promotion layout. The
 * holder factories inflate that layout and pass it to the matching constructor, which finds the
 * card and sets its ad-tag flag, plus an optional corner radius and fixed size. setResource hands
 * a KikaWallpaperInfo to the card and stores the loaded thumbnail through KikaWallpaperManager
 * under its URL.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.managers.KikaWallpaperManager;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.widget.AbsCardView;
import com.obtetix.lib.kika.widget.LockerCardView;

public class KikaWallpaperListViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.item_locker_promotion;

    public LockerCardView mWallpaperCard;

    public KikaWallpaperListViewHolder(View itemView, boolean disableAdTag) {
        super(itemView);

        // Stays null if the layout has no view with id item, and the constructor then skips all
        // card setup.
        mWallpaperCard = itemView.findViewById(R.id.item);
        if (mWallpaperCard != null) {
            mWallpaperCard.setDisableAdTag(disableAdTag);
        }
    }

    public static KikaWallpaperListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        // Passing false inflates without attaching, since RecyclerView adds the row to the parent
        // itself.
        return new KikaWallpaperListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag);
    }

    public void setResource(@NonNull KikaWallpaperInfo info) {
        // The thumbnail URL replaces info.image before the card gets the info, and the final local
        // lets the listener cache the drawable under that same URL.
        final String thumbnailUrl = info.getThumbnailUrl();
        info.image = thumbnailUrl;
        mWallpaperCard.setResource(info, new AbsCardView.ResourceReadyListener() {
            @Override
            public void onResourceReady(Drawable resource) {
                KikaWallpaperManager.setCachedThumbnails(resource, thumbnailUrl);
            }
        });
    }

    public KikaWallpaperListViewHolder(View itemView, boolean disableAdTag, int width, int height, int radius) {
        super(itemView);

        mWallpaperCard = itemView.findViewById(R.id.item);
        if (mWallpaperCard != null) {
            mWallpaperCard.setDisableAdTag(disableAdTag);

            // A radius of zero or below keeps the card's existing radius.
            if (radius > 0) {
                mWallpaperCard.setRadius(radius);
            }

            // Size changes only when both values are positive, so 300 by 0 leaves the layout's
            // size as it is.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = mWallpaperCard.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                mWallpaperCard.setLayoutParams(layoutParams);
            }
        }
    }

    public static KikaWallpaperListViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag, int width, int height, int radius) {
        return new KikaWallpaperListViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, width, height, radius);
    }
}
