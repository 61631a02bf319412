/*
 * Lists live wallpapers on top of the launcher list fragment. The factory methods put the
 * background color, ad-tag settings and, depending on the overload, the ad-tag position and UTM
 * source or card sizes into the arguments. getListKey returns the fixed key for this list. A tap
 * first notifies registered listeners and then opens the live wallpaper detail screen for the
 * tapped item.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.KikaLiveWallpaperDetailActivity;
import com.obtetix.lib.ui.adapter.LauncherListAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.ConvertUtils;
import com.obtetix.lib.utils.ViewUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KikaWallpaperLiveWallpaperListFragment extends LauncherListFragment {

    /**
     * The copy-on-write list lets listeners be added while others are being iterated without a
     * concurrent modification error.
     */
    @NonNull
    public final List<LauncherListAdapter.OnItemClickListener> mItemClickListener =
            new CopyOnWriteArrayList<>();

    public static KikaWallpaperLiveWallpaperListFragment getInstance() {
        return new KikaWallpaperLiveWallpaperListFragment();
    }

    public static KikaWallpaperLiveWallpaperListFragment getInstance(@ColorInt int backgroundColor) {
        // Defaults: ad tag shown at the default position, with no UTM source.
        return getInstance(backgroundColor, false, BaseOnlineFragment.DEFAULT_AD_TAG_POSITION);
    }

    public static KikaWallpaperLiveWallpaperListFragment getInstance(@ColorInt int backgroundColor,
                                                                     boolean disableAdTag,
                                                                     @NonNull ViewUtils.AdTagPosition adTagPosition) {
        return getInstance(backgroundColor, disableAdTag, adTagPosition, null);
    }

    public static KikaWallpaperLiveWallpaperListFragment getInstance(@ColorInt int backgroundColor,
                                                                     boolean disableAdTag, @NonNull ViewUtils.AdTagPosition adTagPosition, String utmSource) {
        KikaWallpaperLiveWallpaperListFragment fragment =
                new KikaWallpaperLiveWallpaperListFragment();
        Bundle args = BaseOnlineFragment.getCommonBundle(backgroundColor, disableAdTag);
        // The position is stored as the enum constant's name string.
        args.putString(KEY_AD_TAG_POS, adTagPosition.name());
        // utmSource may be null here, and Bundle accepts a null string value.
        args.putString(KEY_UTM_SOURCE, utmSource);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This overload keeps the ad tag enabled and sets neither the ad-tag position nor the UTM
     * source key.
     */
    public static KikaWallpaperLiveWallpaperListFragment getInstance(@ColorInt int backgroundColor,
                                                                     int cardWidth, int cardHeight, int cardRadius) {
        KikaWallpaperLiveWallpaperListFragment fragment =
                new KikaWallpaperLiveWallpaperListFragment();
        fragment.setArguments(BaseOnlineFragment.getCommonBundle(backgroundColor, false, cardWidth, cardHeight, cardRadius));
        return fragment;
    }

    @NonNull
    @Override
    public String getListKey() {
        // Fixed key, the same for every instance.
        return "t-EL6RH_qS";
    }

    @Override
    public void onClick(View view, Recommend recommend, int position) {
        // Listeners run before the detail activity starts; the item is converted to the launcher
        // model it expects, tagged with this fragment's UTM source and medium.
        notifyItemClickListener(view, recommend, position);
        getContext().startActivity(
                KikaLiveWallpaperDetailActivity.newIntent(
                        getContext(), ConvertUtils.toLauncher(recommend), getUtmSource(), TAG_MEDIUM));
    }
}
