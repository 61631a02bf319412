/*
 * Adapts the inherited NxN layout list to launcher template cards and keeps a set of entries whose
 * animated GIF preview is on. showPreviewGif replaces that set and escapePreviewGif drops one
 * entry. Both run under the inherited lock mObject and rebind only the rows whose state changed.
 * shouldShowGif answers for each entry from that set.
 */
package com.obtetix.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.Config;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.ui.adapter.MNXNLayoutListAdapter;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemLauncher1x1ViewHolder;
import com.obtetix.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LauncherTemplateListAdapter extends MNXNLayoutListAdapter {
    /**
     * The constructor always sets this to true, so holders built by this adapter get the ad tag
     * disabled.
     */
    public boolean mDisableAdTag = false;
    public final ViewUtils.AdTagPosition mAdPosition;
    public int mCardWidth = 0;
    public int mCardHeight = 0;
    public int mCardRadius = 0;

    /**
     * Entries currently showing their GIF preview; contains and remove match entries by equals.
     */
    @NonNull
    public final List<MNXNLayoutItemEntry> mPreviewGifList = new ArrayList<>();

    /**
     * The context goes up with an empty string and type is not used here; card size and radius are
     * only stored.
     */
    public LauncherTemplateListAdapter(Context context, int type, int cardWidth, int cardHeight, int cardRadius) {
        super(context, "");
        mDisableAdTag = true;
        mAdPosition = ViewUtils.AdTagPosition.TOP_LEFT;
        mPreviewGifList.clear();
        mCardWidth = cardWidth;
        mCardHeight = cardHeight;
        mCardRadius = cardRadius;
    }

    public void escapePreviewGif(MNXNLayoutItemEntry item) {
        if (item == null) {
            return;
        }
        // Removal and the index lookup share one lock, so the row found matches the list the item
        // was taken from.
        synchronized (mObject) {
            mPreviewGifList.remove(item);
            List<MNXNLayoutItemEntry> list = getList();
            int index = list.indexOf(item);
            // indexOf gives -1 when the item is not in the adapter's list, and then no row is
            // redrawn.
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public MNXNItemLauncher1x1ViewHolder getLauncher1x1Holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MNXNItemLauncher1x1ViewHolder holder = super.getLauncher1x1Holder(inflater, parent, viewType);
        // The image request size comes from Config's recommend item size, not from the stored card
        // fields.
        holder.setGlideRequestSize(Config.getRecommendItemWidth(), Config.getRecommendItemHeight());
        holder.setDisableAdTag(mDisableAdTag);
        return holder;
    }

    @Override
    public boolean shouldShowGif(@Nullable MNXNLayoutItemEntry item) {
        return mPreviewGifList.contains(item);
    }

    public void showPreviewGif(@NonNull Collection<MNXNLayoutItemEntry> list) {
        // Indexes are collected first and notified only after the set is replaced, so a rebound
        // row already sees the new state through shouldShowGif.
        List<Integer> refreshIndex = new ArrayList<>();
        synchronized (mObject) {
            final List<MNXNLayoutItemEntry> dataList = getList();
            // Example: with set {A, B} and new list {B, C}, A is refreshed because it was dropped,
            // C because it was added, and B is left alone.
            for (MNXNLayoutItemEntry item : mPreviewGifList) {
                if (!list.contains(item)) {
                    refreshIndex.add(dataList.indexOf(item));
                }
            }
            for (MNXNLayoutItemEntry item : list) {
                if (!mPreviewGifList.contains(item)) {
                    refreshIndex.add(dataList.indexOf(item));
                }
            }

            mPreviewGifList.clear();
            mPreviewGifList.addAll(list);

            // Negative indexes belong to entries absent from the adapter's list and are skipped;
            // the entry goes along as payload so rebinding can be partial.
            for (int index : refreshIndex) {
                if (index >= 0) {
                    notifyItemChanged(index, dataList.get(index));
                }
            }
        }
    }
}
