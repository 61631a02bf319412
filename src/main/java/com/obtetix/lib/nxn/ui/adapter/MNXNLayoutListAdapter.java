package com.obtetix.lib.nxn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNBaseViewHolder;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNColorViewHolder;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemLauncher1x1ViewHolder;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemSingleViewHolder;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a layout page (titles, colours, theme groups, launcher cards), each by its entry's type.
 */
public class MNXNLayoutListAdapter extends AutoMoreRecyclerView.Adapter {

    public final Object mObject = new Object();
    public final List<MNXNLayoutItemEntry> mList = new ArrayList<>();
    @Nullable
    public OnItemClickListener mOnItemClickListener;

    public MNXNLayoutListAdapter(Context context, String tag) {
    }

    public List<MNXNLayoutItemEntry> getList() {
        return mList;
    }

    public void setList(@Nullable List<MNXNLayoutItemEntry> list) {
        synchronized (mObject) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean isLauncherSingleItemView(int position) {
        return getItemViewType(position) == MNXNAppConstant.LayoutType.TYPE_LAUNCHER_1x1;
    }

    public boolean shouldShowGif(@Nullable MNXNLayoutItemEntry entry) {
        return false;
    }

    public MNXNItemLauncher1x1ViewHolder getLauncher1x1Holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return MNXNItemLauncher1x1ViewHolder.holder(inflater, parent, viewType);
    }

    public MNXNItemSingleViewHolder getThemeGroupHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return MNXNItemSingleViewHolder.holder(inflater, parent, viewType);
    }

    @Override
    public int getNormalItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case MNXNAppConstant.LayoutType.TYPE_TITLE:
                return MNXNItemTitleViewHolder.holder(inflater, parent, viewType);
            case MNXNAppConstant.LayoutType.TYPE_COLOR:
                return MNXNColorViewHolder.holder(inflater, parent, viewType);
            case MNXNAppConstant.LayoutType.TYPE_THEME_GROUP:
                return getThemeGroupHolder(inflater, parent, viewType);
            default:
                return getLauncher1x1Holder(inflater, parent, viewType);
        }
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MNXNLayoutItemEntry entry = mList.get(position);
        MNXNBaseViewHolder baseHolder = (MNXNBaseViewHolder) holder;
        baseHolder.setOnItemEntryClickListener(new MNXNBaseViewHolder.OnItemEntryClickListener() {
            @Override
            public void onClick(View view, MNXNLayoutItemEntry entry) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(MNXNLayoutListAdapter.this, view, entry, holder.getAdapterPosition());
                }
            }

            @Override
            public void onClick(View view, MNXNLayoutItemEntry entry, MNXNItem item) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCardItemClick(MNXNLayoutListAdapter.this, view, entry, item, holder.getAdapterPosition());
                }
            }
        });
        if (holder instanceof MNXNItemSingleViewHolder) {
            ((MNXNItemSingleViewHolder) holder).setOnActionClickListener(new MNXNItemSingleViewHolder.OnActionClickListener() {
                @Override
                public void onActionClick(View view, MNXNItem data) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemActionClick(MNXNLayoutListAdapter.this, view, entry, data, holder.getAdapterPosition());
                    }
                }
            });
        }
        if (holder instanceof MNXNItemLauncher1x1ViewHolder) {
            baseHolder.setEntry(entry, shouldShowGif(entry));
        } else {
            baseHolder.setEntry(entry);
        }
    }

    public interface OnItemClickListener {
        void onCardItemClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, MNXNItem data, int position);

        void onItemActionClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, MNXNItem data, int position);

        void onClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, int position);
    }
}
