/*
 * Builds view holders for keyboard theme cards. Each inflates the theme promotion layout, finds
 * the card with id item and applies the ad-tag flag; the sized form also applies an optional
 * radius and a fixed size. setResource then hands a Recommend to the card.
 */
package com.obtetix.lib.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.ThemeCardView;

public class KeyboardThemeViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.item_theme_promotion;

    public ThemeCardView themeCardView;

    public KeyboardThemeViewHolder(View itemView, boolean disableAdTag) {
        super(itemView);

        themeCardView = itemView.findViewById(R.id.item);
        // The card may be absent from the layout, in which case no setup is done; setResource
        // expects it to be present.
        if (themeCardView != null) {
            themeCardView.setDisableAdTag(disableAdTag);
        }
    }

    public static KeyboardThemeViewHolder holder(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        return new KeyboardThemeViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag);
    }

    public void setResource(Recommend recommend) {
        themeCardView.setResource(recommend);
    }

    public KeyboardThemeViewHolder(@NonNull View itemView, boolean disableAdTag, int width, int height, int radius) {
        super(itemView);

        themeCardView = itemView.findViewById(R.id.item);
        if (themeCardView != null) {
            themeCardView.setDisableAdTag(disableAdTag);

            // A zero or negative radius keeps the layout's own corners.
            if (radius > 0) {
                themeCardView.setRadius(radius);
            }

            // Both sides must be positive; for example, width 300 with height 0 leaves the layout
            // size untouched.
            if (width > 0 && height > 0) {
                // The existing params object is changed and then set back so the new size takes
                // effect.
                ViewGroup.LayoutParams layoutParams = themeCardView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                themeCardView.setLayoutParams(layoutParams);
            }
        }
    }

    public static KeyboardThemeViewHolder holder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean disableAdTag, int width, int height, int radius) {
        return new KeyboardThemeViewHolder(inflater.inflate(LAYOUT, parent, false), disableAdTag, width, height, radius);
    }

}
