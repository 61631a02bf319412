package com.obtetix.lib.nxn.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.nxn.model.app.MNXNTheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A grid of themes, one a cell; subclasses make and bind the cards.
 */
public abstract class MNXNThemeListAdapter extends AutoMoreRecyclerView.Adapter {

    public final Object mObject = new Object();
    public final List<MNXNTheme> mThemeList = new ArrayList<>();
    @Nullable
    public OnItemClickListener mOnItemClickListener;

    public MNXNThemeListAdapter(Context context, int spanCount, String searchTitle) {
    }

    public MNXNThemeListAdapter(Context context, int spanCount, int columnWidthInDP) {
        this(context, spanCount, "");
    }

    public void addAll(@Nullable Collection<MNXNTheme> themes) {
        if (themes == null) {
            return;
        }
        synchronized (mObject) {
            mThemeList.addAll(themes);
        }
    }

    public MNXNTheme getItem(int position) {
        return mThemeList.get(position);
    }

    @Override
    public int getNormalItemCount() {
        return mThemeList.size();
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean shouldShowGif(@Nullable MNXNTheme theme) {
        return false;
    }

    public interface OnItemClickListener {
        void onClick(View v, MNXNTheme theme, int position);

        void onClickAction(View v, MNXNTheme theme, int position);
    }
}
