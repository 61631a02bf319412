/*
 * Serves as the common base for holders that render one MNXNLayoutItemEntry. Subclasses implement
 * the two-argument setEntry, and the one-argument form calls it with night mode off. Subclasses
 * report taps through clickContent, which forwards them to the listener given to
 * setOnItemEntryClickListener and does nothing while no listener is set.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

/**
 * @desc 基础ViewHolder
 */
public abstract class MNXNBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays null until setOnItemEntryClickListener is called, so both clickContent overloads check
     * it before calling it.
     */
    public OnItemEntryClickListener mOnItemEntryClickListener;

    public MNXNBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 设置数据
     * @param entry 数据
     */
    public void setEntry(MNXNLayoutItemEntry entry) {
        setEntry(entry, false);
    }

    /**
     * 设置数据
     * @param entry 数据
     * @param nightMode 夜间模式
     */
    public abstract void setEntry(MNXNLayoutItemEntry entry, boolean nightMode);

    public void setOnItemEntryClickListener(OnItemEntryClickListener listener) {
        mOnItemEntryClickListener = listener;
    }

    /**
     * Used when the tap hits one item inside the entry, so the listener receives both the entry
     * and that item.
     */
    public void clickContent(View v, MNXNLayoutItemEntry entry, MNXNItem item) {
        if (mOnItemEntryClickListener != null) {
            mOnItemEntryClickListener.onClick(v, entry, item);
        }
    }

    public void clickContent(View v, MNXNLayoutItemEntry entry) {
        if (mOnItemEntryClickListener != null) {
            mOnItemEntryClickListener.onClick(v, entry);
        }
    }

    /**
     * 点击完成Callback
     */
    public interface OnItemEntryClickListener {
        void onClick(View view, MNXNLayoutItemEntry entry);
        void onClick(View view, MNXNLayoutItemEntry entry, MNXNItem item);
    }
}
