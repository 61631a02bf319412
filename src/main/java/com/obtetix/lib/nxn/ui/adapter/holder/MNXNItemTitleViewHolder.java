/*
 * Binds a section header. It shows the entry's title and shows the "more" action only when the
 * entry has a non-empty URL. A tap on that action reports the entry through the base clickContent,
 * with no item.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;

public class MNXNItemTitleViewHolder extends MNXNBaseViewHolder {

    public static final int LAYOUT = R.layout.mnxn_home_item_title;

    public View mActionMore;

    public AppCompatTextView mTextTitle;

    public MNXNItemTitleViewHolder(View itemView) {
        super(itemView);
        mTextTitle = itemView.findViewById(R.id.mnxn_text_title);
        mActionMore = itemView.findViewById(R.id.mnxn_action_more);
    }

    public static MNXNItemTitleViewHolder holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MNXNItemTitleViewHolder(view(inflater, parent, viewType));
    }

    public static View view(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(LAYOUT, parent, false);
    }

    @Override
    public void setEntry(MNXNLayoutItemEntry entry, boolean nightMode) {
        // A null entry leaves the views as they are.
        if (entry == null) return;
        mTextTitle.setText(entry.getTitle());
        if (TextUtils.isEmpty(entry.getUrl())) {
            // INVISIBLE, not GONE, keeps the space for the action reserved in the layout.
            mActionMore.setVisibility(View.INVISIBLE);
        } else {
            mActionMore.setVisibility(View.VISIBLE);
            // The listener captures this entry and is set again on every bind that shows the
            // action, so a recycled header reports its current entry.
            mActionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickContent(v, entry);
                }
            });
        }
    }
}
