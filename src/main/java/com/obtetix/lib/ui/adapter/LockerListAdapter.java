/*
 * Feeds a list of Recommend items into the auto-load-more recycler adapter as locker cards. Items
 * only accumulate, through addAll, which locks on mObject and redraws the whole list.
 * onCreateNormalViewHolder builds each LockerListViewHolder with the stored ad-tag flag and size.
 * onBindNormalViewHolder fills the holder and wires the card click to the optional listener.
 */
package com.obtetix.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.ui.adapter.holder.LockerListViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LockerListAdapter extends AutoMoreRecyclerView.Adapter {

    public final Object mObject = new Object();
    public boolean mDisableAdTag = false;
    public int mLockerWidth = 0;
    public int mLockerHeight = 0;
    public int mLockerRadius = 0;
    /**
     * Both constructors start this empty, and nothing here removes items.
     */
    public List<Recommend> mLockerList;

    public OnItemClickListener mOnItemClickListener;

    /**
     * Context and type are not kept; the size fields stay 0, so the holder keeps its layout's own
     * size and radius.
     */
    public LockerListAdapter(Context context, int type, boolean disableAdTag) {
        super();
        mLockerList = new ArrayList<>();

        mDisableAdTag = disableAdTag;
    }

    public LockerListAdapter(Context context, int type, boolean disableAdTag, int lockerWidth, int lockerHeight, int lockerRadius) {
        super();
        mLockerList = new ArrayList<>();

        mDisableAdTag = disableAdTag;
        mLockerWidth = lockerWidth;
        mLockerHeight = lockerHeight;
        mLockerRadius = lockerRadius;
    }

    public void addAll(Collection<Recommend> collection) {
        // A null collection is ignored.
        if (collection == null) {
            return;
        }
        synchronized (mObject) {
            mLockerList.addAll(collection);
            // Every row is rebound, since the inserted range is not reported.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getNormalItemCount() {
        // Counts only the normal items; a null list counts as zero.
        return mLockerList == null ? 0 : mLockerList.size();
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Recommend recommend = mLockerList.get(position);
        final LockerListViewHolder h = (LockerListViewHolder) holder;
        h.setResource(recommend);
        // Each bind sets a new listener that replaces the one from the holder's previous item, so
        // a click reports this binding's recommend and position.
        h.mLockerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check happens at click time, so a listener set after binding still receives
                // clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, recommend, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return LockerListViewHolder
                .holder(inflater, parent, mDisableAdTag, mLockerWidth, mLockerHeight, mLockerRadius);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, Recommend recommend, int position);
    }
}
