/*
 * Binds KikaWallpaperCategoryInfo items to KikaWallpaperCategoryListViewHolder cards on top of the
 * base wallpaper list adapter. The base supplies the list, the lock and the dimensions; this class
 * sets each item's image from its url, shows it, and forwards card clicks to the inherited
 * listener.
 */
package com.obtetix.lib.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.ui.adapter.holder.KikaWallpaperCategoryListViewHolder;

public class KikaWallpaperOnlineCategoryListAdapter extends KikaWallpaperBaseOnlineListAdapter<KikaWallpaperCategoryInfo> {

    public interface OnItemClickListener {
        void onClick(View v, KikaWallpaperCategoryInfo item, int position);
    }

    public KikaWallpaperOnlineCategoryListAdapter(boolean disableAdTag) {
        super(disableAdTag);
    }

    public KikaWallpaperOnlineCategoryListAdapter(boolean disableAdTag, int width, int height, int radius) {
        super(disableAdTag, width, height, radius);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final KikaWallpaperCategoryInfo wallpaperInfo = mWallpaperList.get(position);
        final KikaWallpaperCategoryListViewHolder listViewHolder = (KikaWallpaperCategoryListViewHolder) holder;
        // image is overwritten with url on every bind, before setResource reads the item.
        wallpaperInfo.image = wallpaperInfo.url;
        listViewHolder.setResource(wallpaperInfo);
        // A fresh click listener on each bind keeps a recycled card tied to the item now shown in
        // it.
        listViewHolder.setCardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the inherited generic listener, checked when the click happens.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, wallpaperInfo, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, int width, int height, int radius) {
        // The card size and radius come from the base class, and the ad-tag flag from the
        // constructor.
        return KikaWallpaperCategoryListViewHolder.holder(inflater,parent,mDisableAdTag,width, height, radius);
    }
}
