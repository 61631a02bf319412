/*
 * Shows one launcher card in a list by binding a layout entry to the card view that is the
 * holder's root. The static factory inflates the layout and records the view type. setEntry checks
 * that view type: only TYPE_LAUNCHER_1x1 builds the card and wires its click, and any other type
 * leaves the card unbound. The size and ad-styling setters pass their values to the card when it
 * is present.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.widget.MNXNLauncherCardView;

public class MNXNItemLauncher1x1ViewHolder extends MNXNBaseViewHolder {

    public static final int LAYOUT = R.layout.mnxn_item_launcher_card_1x1;

    public OnActionClickListener mOnActionClickListener;
    public MNXNLauncherCardView mLauncherCardView;
    public int mViewType;

    public MNXNItemLauncher1x1ViewHolder(View itemView) {
        super(itemView);
        // The inflated layout's root must be an MNXNLauncherCardView, or this cast throws
        // ClassCastException.
        mLauncherCardView = (MNXNLauncherCardView) itemView;
    }

    public static MNXNItemLauncher1x1ViewHolder holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MNXNItemLauncher1x1ViewHolder holder = new MNXNItemLauncher1x1ViewHolder(inflater.inflate(LAYOUT, parent, false));
        // The view type is stored after construction so that setEntry can choose its binding from
        // it; a holder made with the constructor alone keeps the field's default value.
        holder.mViewType = viewType;
        return holder;
    }

    public void setAdBgResId(@DrawableRes int id) {
        if (mLauncherCardView != null) {
            mLauncherCardView.setAdBgResId(id);
        }
    }

    public void setAdTextColor(@ColorInt int color) {
        if (mLauncherCardView != null) {
            mLauncherCardView.setAdTextColor(color);
        }
    }

    public void setAdTextSizeSp(int textSizeSp) {
        if (mLauncherCardView != null) {
            mLauncherCardView.setAdTextSizeSp(textSizeSp);
        }
    }

    public void setDisableAdTag(boolean b) {
        if (mLauncherCardView != null) {
            mLauncherCardView.setDisableAdTag(b);
        }
    }

    @Override
    public void setEntry(MNXNLayoutItemEntry entry, boolean useGif) {
        // A null entry leaves the card as it was.
        if (entry == null) return;
        // The entry must hold at least one item; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        MNXNItem item = entry.getItems().get(0);

        switch (mViewType) {
            case MNXNAppConstant.LayoutType.TYPE_LAUNCHER_1x1:
                mLauncherCardView.buildResUi(entry, null, useGif);
                // A new listener is attached on each bind, replacing the previous one, so a reused
                // card always reports the entry it shows now.
                mLauncherCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click passes the view, the whole entry and its first item to the
                        // inherited clickContent.
                        clickContent(v, entry, item);
                    }
                });
                break;
        }
    }

    public void setGlideRequestSize(int width, int height) {
        if (mLauncherCardView != null) {
            mLauncherCardView.setGlideRequestSize(width, height);
        }
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.mOnActionClickListener = listener;
    }

    public void setRatio(float ratio) {
    }

    public void updateAdSize(int width, int height) {
        if (mLauncherCardView != null) {
            mLauncherCardView.updateAdSize(width, height);
        }
    }

    public void updateImageSize(int width, int height) {
        if (mLauncherCardView != null) {
            mLauncherCardView.updateImageSize(width, height);
        }
    }

    public void updateRootLayoutSize(int width, int height) {
        if (mLauncherCardView != null) {
            mLauncherCardView.updateRootLayoutSize(width, height);
        }
    }

    public interface OnActionClickListener {
        /**
         * Gets the view that was clicked and the item bound to this holder.
         */
        void onActionClick(View view, MNXNItem data);
    }
}
