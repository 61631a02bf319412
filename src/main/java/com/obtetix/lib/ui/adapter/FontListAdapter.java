/*
 * Supplies a RecyclerView list of Recommend items, each shown by a KeyboardThemeViewHolder,
 * through the count, bind and create hooks of AutoMoreRecyclerView.Adapter. Callers add items with
 * addAll, which appends under a lock and refreshes the whole list. Each bind wires the card's
 * click to the optional OnItemClickListener, which is read when the click happens.
 */
package com.obtetix.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.ui.adapter.holder.KeyboardThemeViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FontListAdapter extends AutoMoreRecyclerView.Adapter {

    /**
     * Lock held by addAll while it appends to mThemeList and notifies.
     */
    public final Object mObject = new Object();
    @Nullable
    public OnItemClickListener mOnItemClickListener;


    /**
     * Read only in onCreateNormalViewHolder, so it applies to every holder this adapter creates.
     */
    public boolean mDisableAdTag = false;

    /**
     * Items are only appended; nothing in this class removes or reorders them.
     */
    public List<Recommend> mThemeList = new ArrayList<>();

    public interface OnItemClickListener {
        void onClick(View v, Recommend item, int position);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public FontListAdapter(Context context, int adType, boolean disableAdTag) {
        // Only disableAdTag is kept from the constructor arguments.
        mDisableAdTag = disableAdTag;
    }


    public void addAll(Collection<Recommend> collection) {
        // A null collection returns early without notifying observers.
        if (collection == null) return;

        synchronized (mObject) {
            mThemeList.addAll(collection);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getNormalItemCount() {
        return mThemeList == null ? 0 : mThemeList.size();
    }


    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes mThemeList directly, so it must be below getNormalItemCount.
        final Recommend recommend = mThemeList.get(position);
        // This cast holds because onCreateNormalViewHolder only returns KeyboardThemeViewHolder
        // instances.
        final KeyboardThemeViewHolder listViewHolder = (KeyboardThemeViewHolder) holder;

        listViewHolder.setResource(recommend);
        // A new listener is set on every bind, so a recycled card reports the item it currently
        // shows, and a listener set after binding still takes effect.
        listViewHolder.themeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, recommend, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return KeyboardThemeViewHolder.holder(inflater, parent, mDisableAdTag);

    }
}
