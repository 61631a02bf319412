/*
 * Generic base for wallpaper list adapters: it owns an append-only item list guarded by LIST_LOCK,
 * the optional click listener, and card width, height and radius. The three-argument create hook
 * required by AutoMoreRecyclerView.Adapter forwards to an abstract six-argument version with the
 * stored dimensions, so subclasses implement that version and the bind method.
 */
package com.obtetix.lib.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class KikaWallpaperBaseOnlineListAdapter<T> extends AutoMoreRecyclerView.Adapter {

    public final Object LIST_LOCK = new Object();
    /**
     * Subclasses read this when a card is clicked; it may be null.
     */
    public OnItemClickListener<T> mOnItemClickListener;

    public boolean mDisableAdTag = false;
    /**
     * These stay 0 when the one-argument constructor is used, and 0 is what subclasses then
     * receive.
     */
    public int mWallpaperWidth = 0;
    public int mWallpaperHeight = 0;

    public int mWallpaperRadius = 0;

    public List<T> mWallpaperList = new ArrayList<>();

    public interface OnItemClickListener<T> {
        void onClick(View v, T item, int position);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public KikaWallpaperBaseOnlineListAdapter(boolean disableAdTag) {
        mDisableAdTag = disableAdTag;
    }

    public KikaWallpaperBaseOnlineListAdapter(boolean disableAdTag, int width, int height, int radius) {
        mDisableAdTag = disableAdTag;
        this.mWallpaperHeight = height;
        this.mWallpaperWidth = width;
        this.mWallpaperRadius = radius;
    }


    public void addAll(Collection<T> collection) {
        // A null collection is ignored and no refresh happens.
        if (collection == null) return;

        // The append and the full-list notify share one lock so no concurrent addAll can
        // interleave with them.
        synchronized (LIST_LOCK) {
            mWallpaperList.addAll(collection);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getNormalItemCount() {
        return mWallpaperList == null ? 0 : mWallpaperList.size();
    }

    @Override
    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The stored dimensions are passed on every creation, so all holders share one width,
        // height and radius.
        return onCreateNormalViewHolder(inflater, parent, viewType, mWallpaperWidth,mWallpaperHeight,mWallpaperRadius);
    }

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType,
                        int width, int height, int radius);
}
