/*
 * Lists Recommend items as launcher cards, some of which can play a GIF preview. The adapter keeps
 * the full list and a separate set of items now previewing; showPreviewGif and escapePreviewGif
 * change that set and refresh only the affected rows, and each bind reads it to tell the holder
 * whether to animate. All list and preview changes hold the same lock. An optional observer hears
 * about every bound item.
 */
package com.obtetix.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.ui.adapter.holder.LauncherListViewHolder;
import com.obtetix.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LauncherListAdapter extends AutoMoreRecyclerView.Adapter {

    public final Object mObject = new Object();
    @Nullable
    public OnItemClickListener mOnItemClickListener;
    @Nullable
    public LauncherItemBindObserver mItemBindObserver;

    public boolean mDisableAdTag = false;

    public int mCardWidth = 0;
    public int mCardHeight = 0;
    public int mCardRadius = 0;

    public List<Recommend> mLauncherList = new ArrayList<>();
    /**
     * Items currently playing a preview; membership is tested with List.contains, so it follows
     * Recommend.equals.
     */
    public List<Recommend> mPreviewGifList;

    /**
     * Corner where holders place the ad tag; fixed for the adapter's life.
     */
    public final ViewUtils.AdTagPosition mAdPosition;

    public interface OnItemClickListener {
        void onClick(View v, Recommend item, int position);
    }

    public interface LauncherItemBindObserver {
        void onLauncherItemBound(Recommend item);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setLauncherItemBindObserver(@Nullable LauncherItemBindObserver listener) {
        mItemBindObserver = listener;
    }

    public LauncherListAdapter(Context context, int adType, boolean disableAdTag) {
        // Defaults the ad tag to the bottom-right corner; card width, height and radius then stay
        // 0.
        this(context, adType, disableAdTag, ViewUtils.AdTagPosition.BOTTOM_RIGHT);
    }

    public LauncherListAdapter(int adType, boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adPosition, int width, int height, int radius) {
        this.mDisableAdTag = disableAdTag;
        this.mAdPosition = adPosition;
        mPreviewGifList = new ArrayList<>();

        this.mCardWidth = width;
        this.mCardHeight = height;
        this.mCardRadius = radius;
    }

    public LauncherListAdapter(Context context, int adType, boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adPosition) {
        mDisableAdTag = disableAdTag;
        mAdPosition = adPosition;
        mPreviewGifList = new ArrayList<>();
    }

    public void addAll(Collection<Recommend> collection) {
        // A null collection is ignored and no refresh happens.
        if (collection == null) return;

        synchronized (mObject) {
            mLauncherList.addAll(collection);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the previewing set with the given collection and refreshes only the rows whose
     * state changed. Example: previewing {A, B}, new {B, C}: A is queued as stopping and C as
     * starting, while B keeps playing and is not refreshed.
     */
    public void showPreviewGif(@NonNull Collection<Recommend> collection) {
        synchronized (mObject) {
            List<Integer> indexList = new ArrayList<>();
            for (Recommend item : mPreviewGifList) {
                if (!collection.contains(item)) {
                    // indexOf yields -1 for items no longer in mLauncherList, and the first match
                    // if an item appears twice.
                    indexList.add(mLauncherList.indexOf(item));
                }
            }
            for (Recommend item : collection) {
                if (!mPreviewGifList.contains(item)) {
                    indexList.add(mLauncherList.indexOf(item));
                }
            }
            // The set is replaced before notifying so the rebinds read the new state.
            mPreviewGifList.clear();
            mPreviewGifList.addAll(collection);

            for (int index : indexList) {
                // A -1 index comes from an item absent from the list and is skipped.
                if (index >= 0) {
                    // The item is passed as the change payload for the bound holder.
                    notifyItemChanged(index, mLauncherList.get(index));
                }
            }
        }
    }

    public void escapePreviewGif(Recommend item) {
        // A null item returns before taking the lock.
        if (item == null) return;

        synchronized (mObject) {
            mPreviewGifList.remove(item);
            // The row is refreshed only if the item is still in the list.
            int index = mLauncherList.indexOf(item);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public int getNormalItemCount() {
        return mLauncherList == null ? 0 : mLauncherList.size();
    }


    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Recommend recommend = mLauncherList.get(position);
        // The preview flag is recomputed on every bind, so a refresh from showPreviewGif or
        // escapePreviewGif starts or stops the animation.
        boolean isCurrentPreviewGif = mPreviewGifList.contains(recommend);

        final LauncherListViewHolder listViewHolder = (LauncherListViewHolder) holder;

        listViewHolder.setResource(recommend,isCurrentPreviewGif);
        listViewHolder.mLauncherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, recommend, position);
                }
            }
        });

        // The observer runs after the holder is filled, once per bind, so a row bound repeatedly
        // reports its item each time.
        if (mItemBindObserver != null) {
            mItemBindObserver.onLauncherItemBound(recommend);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every holder gets the same ad-tag flag, ad corner and card dimensions.
        return LauncherListViewHolder.holder(inflater, parent, mDisableAdTag, mAdPosition,mCardWidth,mCardHeight,mCardRadius);

    }
}
