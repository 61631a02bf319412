/*
 * Binds KikaWallpaperInfo entries from the inherited mWallpaperList to wallpaper card holders.
 * Card taps are forwarded with their item and position to the inherited listener when one is set.
 * Constructors hand the ad-tag flag, and optionally card size and radius, to the base adapter.
 */
package com.obtetix.lib.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.ui.adapter.holder.KikaWallpaperListViewHolder;

public class KikaWallpaperOnlineListAdapter extends KikaWallpaperBaseOnlineListAdapter<KikaWallpaperInfo> {

    public KikaWallpaperOnlineListAdapter(boolean disableAdTag) {
        super(disableAdTag);
    }

    public KikaWallpaperOnlineListAdapter(boolean disableAdTag, int width, int height, int radius) {
        super(disableAdTag, width, height, radius);
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // position indexes mWallpaperList directly, so it must be below that list's size.
        final KikaWallpaperInfo wallpaperInfo = mWallpaperList.get(position);
        final KikaWallpaperListViewHolder listViewHolder = (KikaWallpaperListViewHolder) holder;

        listViewHolder.setResource(wallpaperInfo);
        // Each bind replaces the card's click listener, so a recycled holder reports only its
        // newest wallpaper.
        listViewHolder.mWallpaperCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, wallpaperInfo, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, int width, int height, int radius) {
        return KikaWallpaperListViewHolder.holder(inflater, parent, mDisableAdTag,width,height, radius);
    }
}
