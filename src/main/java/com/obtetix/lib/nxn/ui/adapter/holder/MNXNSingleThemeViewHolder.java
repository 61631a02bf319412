/*
 * Wraps one MNXNSingleThemeView card in a RecyclerView holder. holder() inflates the layout, and
 * setTheme passes the theme and the night-mode flag straight to the view, with night mode off by
 * default. It extends RecyclerView.ViewHolder directly, so it has no entry click listener.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.widget.MNXNSingleThemeView;

/**
 * @desc 单主题卡片
 */
public class MNXNSingleThemeViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.mnxn_item_theme_single;

    public MNXNSingleThemeView themeView;

    public MNXNSingleThemeViewHolder(View itemView) {
        super(itemView);
        // The inflated layout must contain a view with id item of type MNXNSingleThemeView.
        themeView = itemView.findViewById(R.id.item);
    }

    public static MNXNSingleThemeViewHolder holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MNXNSingleThemeViewHolder(inflater.inflate(LAYOUT, parent, false));
    }

    public void setTheme(MNXNTheme data) {
        setTheme(data, false);
    }

    public void setTheme(MNXNTheme data, boolean nightMode) {
        themeView.setTheme(data, nightMode);
    }
}
