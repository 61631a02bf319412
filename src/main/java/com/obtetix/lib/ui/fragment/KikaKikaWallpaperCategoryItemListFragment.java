/*
 * Wallpaper list fragment whose category is chosen when it is created. Both factories build the
 * arguments through BaseOnlineFragment.getCommonBundle with 0 and true for the background color
 * and ad-tag flag, one of them also passing card width, height and radius, and both add the
 * category key under KEY. The constructor starts with an empty category, and onCreate replaces it
 * with the stored key.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.obtetix.lib.ui.base.BaseOnlineFragment;

public class KikaKikaWallpaperCategoryItemListFragment extends KikaKikaWallpaperInfoOnlineListFragment {

  public static final String KEY = "key";

  public KikaKikaWallpaperCategoryItemListFragment() {
    super("");
  }

  public static KikaKikaWallpaperCategoryItemListFragment getInstance(String key,
                                                                      int cardWidth, int cardHeight, int cardRadius) {

    KikaKikaWallpaperCategoryItemListFragment fragment = new KikaKikaWallpaperCategoryItemListFragment();

    Bundle bundle = BaseOnlineFragment.getCommonBundle(0, true, cardWidth, cardHeight, cardRadius);
    bundle.putString(KEY, key);

    fragment.setArguments(bundle);

    return fragment;

  }

  public static KikaKikaWallpaperCategoryItemListFragment getInstance(String key) {

    KikaKikaWallpaperCategoryItemListFragment fragment = new KikaKikaWallpaperCategoryItemListFragment();

    Bundle bundle = BaseOnlineFragment.getCommonBundle(0, true);
    bundle.putString(KEY, key);

    fragment.setArguments(bundle);

    return fragment;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();

    if (bundle != null) {
      String key = bundle.getString(KEY);


      // A null or empty key keeps the empty category set by the constructor.
      if (!TextUtils.isEmpty(key)) {
        mCategory = key;
      }
    }
  }
}
