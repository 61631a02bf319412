/*
 * Shows one themed item by binding the first item of a layout entry to the single theme view that
 * is the holder's root. setEntry sets the title and image, and for the theme-group view type it
 * also sets a centred label and a mask. A click on the whole view goes to the inherited
 * clickContent. An action click inside the view goes to the listener given through
 * setOnActionClickListener.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.widget.MNXNSingleThemeView;

/**
 * @desc 单主题
 */
public class MNXNItemSingleViewHolder extends MNXNBaseViewHolder {

    public static final int LAYOUT = R.layout.mnxn_home_item_single;

    public OnActionClickListener mOnActionClickListener;
    public MNXNSingleThemeView mSingleThemeView;
    public int mViewType;

    public MNXNItemSingleViewHolder(View itemView) {
        super(itemView);
        // The inflated layout's root must be an MNXNSingleThemeView, or this cast throws
        // ClassCastException.
        mSingleThemeView = (MNXNSingleThemeView) itemView;
    }

    public static MNXNItemSingleViewHolder holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MNXNItemSingleViewHolder holder = new MNXNItemSingleViewHolder(inflater.inflate(LAYOUT, parent, false));
        holder.mViewType = viewType;
        return holder;
    }

    @Override
    public void setEntry(MNXNLayoutItemEntry entry, boolean nightMode) {
        if (entry == null) return;
        // Only the first item is shown; an empty items list throws IndexOutOfBoundsException.
        final MNXNItem item = entry.getItems().get(0);
        mSingleThemeView.setTitle(item.name);
        // The view type comes from the factory, so only holders built there with TYPE_THEME_GROUP
        // get the label and mask.
        if (mViewType == MNXNAppConstant.LayoutType.TYPE_THEME_GROUP) {
            mSingleThemeView.setCenterText(item.name);
            mSingleThemeView.setMask();
        }
        mSingleThemeView.setImage(item.image);
        mSingleThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickContent(v, entry, item);
            }
        });
        mSingleThemeView.setOnActionClickListener(new MNXNSingleThemeView.OnActionClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so it may be set before or
                // after binding; with no listener the action click does nothing.
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onActionClick(v, item);
                }
            }
        });
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.mOnActionClickListener = listener;
    }

    public void setRatio(float ratio) {
        // Passes the ratio to the theme view when it is present.
        if (mSingleThemeView != null) {
            mSingleThemeView.setRatio(ratio);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(View view, MNXNItem data);
    }
}
