/*
 * A RecyclerView adapter that tracks which themes should play an animated GIF preview, and rebinds
 * only the rows whose preview state changes. showPreviewGif replaces the whole preview set and
 * escapePreviewGif drops one theme, both under the inherited mObject lock. Binding then reads that
 * set through shouldShowGif for each card.
 */
package com.obtetix.lib.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.ui.adapter.MNXNThemeListAdapter;
import com.obtetix.lib.ui.adapter.holder.LauncherListViewHolder;
import com.obtetix.lib.utils.ConvertUtils;
import com.obtetix.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Adapter extends MNXNThemeListAdapter {

    /**
     * Card width, height and corner radius are passed to every holder created; they stay zero
     * unless the five-argument constructor sets them.
     */
    public int mCardWidth = 0;

    public int mCardHeight = 0;

    public int mCardRadius = 0;

    /**
     * Themes currently showing a GIF; contains and remove match entries by equals.
     */
    @NonNull
    public final List<MNXNTheme> mPreviewGifList = new ArrayList<>();

    public Adapter(Context context, int spanCount) {
        this(context, spanCount, "");
    }

    public Adapter(Context context, int spanCount, String searchTitle) {
        super(context, spanCount, searchTitle);
    }

    public Adapter(Context context, int spanCount, int columnWidthInDP) {
        super(context, spanCount, columnWidthInDP);
    }

    /**
     * Delegates with an empty search title, then stores the card dimensions for
     * onCreateNormalViewHolder.
     */
    public Adapter(Context context, int spanCount, int cardWidth, int cardHeight, int cardRadius) {
        this(context, spanCount, "");
        this.mCardWidth = cardWidth;
        this.mCardHeight = cardHeight;
        this.mCardRadius = cardRadius;
    }

    /**
     * Collects the rows of themes that leave or join the preview set, so only cards that start or
     * stop animating are refreshed. For example, old {A,B} and new {B,C} mark A and C, and leave B
     * alone.
     */
    public void showPreviewGif(@NonNull Collection<MNXNTheme> themeList){
        List<Integer> dirtyIndex = new ArrayList<>();

        synchronized (mObject) {

            List<MNXNTheme> list = mThemeList;

            for (MNXNTheme item : mPreviewGifList) {
                if (!themeList.contains(item)) {
                    // indexOf gives -1 for a theme not in the current list; such entries are
                    // skipped at the notify step.
                    dirtyIndex.add(list.indexOf(item));
                }
            }

            for (MNXNTheme item : themeList) {
                if (!mPreviewGifList.contains(item)) {
                    dirtyIndex.add(list.indexOf(item));
                }
            }

            // The set is replaced before notifying, so rebinds triggered here already see the new
            // membership.
            mPreviewGifList.clear();
            mPreviewGifList.addAll(themeList);

            for (int i: dirtyIndex) {
                if (i >= 0) {
                    notifyItemChanged(i, list.get(i));
                }
            }
        }
    }

    /**
     * A null theme is ignored; otherwise the theme leaves the preview set and its row is refreshed
     * if it is still listed.
     */
    public void escapePreviewGif(MNXNTheme theme){
        if (theme == null) {
            return;
        }
        synchronized (mObject){
            mPreviewGifList.remove(theme);

            int index = mThemeList.indexOf(theme);
            if (index >= 0){
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindNormalViewHolder(holder, position);

        // card
        if (holder instanceof LauncherListViewHolder) {

            MNXNTheme theme = getItem(position);

            LauncherListViewHolder launcherHolder = (LauncherListViewHolder) holder;
            // The second argument tells the holder whether this theme's card should play its GIF.
            launcherHolder.setResource(ConvertUtils.toRecommend(theme), shouldShowGif(theme));

            // Each bind installs a new listener, capturing this bind's theme and position.
            launcherHolder.mLauncherCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, theme, position);
                    }
                }
            });
        }
    }

    @Override
    public boolean shouldShowGif(@Nullable MNXNTheme theme) {
        return mPreviewGifList.contains(theme);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return LauncherListViewHolder.holder(inflater, parent, true, ViewUtils.AdTagPosition.BOTTOM_RIGHT, mCardWidth, mCardHeight, mCardRadius);
    }
}
