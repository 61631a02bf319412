package com.obtetix.lib.ui.fragment;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.utils.ViewUtils;

/**
 * Same list UI as LauncherListFragment, but fetches the "new" ranking. The inherited fetch and
 * initData both go through getListKey.
 */
public class LauncherNewListFragment extends LauncherListFragment {

    public static LauncherNewListFragment getInstance(@ColorInt int bgColor) {
        return getInstance(bgColor, false /*disableAdTag*/,
                DEFAULT_AD_TAG_POSITION);
    }

    public static LauncherNewListFragment getInstance(@ColorInt int bgColor, boolean disableAdTag,
            @NonNull ViewUtils.AdTagPosition adTagPosition) {
        return getInstance(bgColor, disableAdTag, adTagPosition, null /*utmSource*/);
    }

    public static LauncherNewListFragment getInstance(@ColorInt int bgColor, boolean disableAdTag,
            @NonNull ViewUtils.AdTagPosition adTagPosition, String utmSource) {
        return new LauncherNewListFragmentBuilder().setBgColor(bgColor)
                .setDisableAdTag(disableAdTag).setAdTagPosition(adTagPosition)
                .setUtmSource(utmSource).build();
    }

    /**
     * Creates the fragment with no arguments, so the utm source and campaign ref read back as
     * null.
     */
    public static LauncherNewListFragment getInstance() {
        return new LauncherNewListFragment();
    }

    @Override
    @NonNull
    public String getListKey() {
        return AppConstant.QUERY_KEY_LAUNCHER_TOP_NEW;
    }

    /**
     * Builds the same argument bundle as LauncherListFragmentBuilder, except that no campaign ref
     * is stored. getCampaignRef therefore always returns null for fragments built here.
     */
    public static class LauncherNewListFragmentBuilder {

        public int bgColor;
        public boolean disableAdTag = false;
        public ViewUtils.AdTagPosition adTagPosition = DEFAULT_AD_TAG_POSITION;
        public String utmSource = null;
        public int previewGifCount = 0;
        public int radius = 0;
        public int width = 0;
        public int height = 0;

        public LauncherNewListFragment build() {
            LauncherNewListFragment fragment = new LauncherNewListFragment();
            Bundle bundle = getCommonBundle(bgColor, disableAdTag);
            // adTagPosition is stored by name, so a null position makes build throw.
            bundle.putString(KEY_AD_TAG_POS, adTagPosition.name());
            bundle.putString(KEY_UTM_SOURCE, utmSource);
            bundle.putInt(KEY_PREVIEW_GIF_COUNT, previewGifCount);
            bundle.putInt(KEY_CARD_HEIGHT, height);
            bundle.putInt(KEY_CARD_WIDTH, width);
            bundle.putInt(KEY_CARD_RADIUS, radius);
            fragment.setArguments(bundle);
            return fragment;
        }

        public LauncherNewListFragmentBuilder setAdTagPosition(
                ViewUtils.AdTagPosition adTagPosition) {
            this.adTagPosition = adTagPosition;
            return this;
        }

        public LauncherNewListFragmentBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public LauncherNewListFragmentBuilder setCardSpec(int width, int height, int radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
            return this;
        }

        public LauncherNewListFragmentBuilder setDisableAdTag(boolean disableAdTag) {
            this.disableAdTag = disableAdTag;
            return this;
        }

        public LauncherNewListFragmentBuilder setPreviewGifCount(int count) {
            this.previewGifCount = count;
            return this;
        }

        public LauncherNewListFragmentBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }
    }
}
