package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.ui.base.BaseActivity;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.ui.fragment.KikaKikaWallpaperCategoryItemListFragment;

/**
 * The wallpapers of one category, under its title.
 */
public class KikaWallpaperCategoryDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context, String categoryKey, String title, int cardWidth, int cardHeight, int cardRadius) {
        Intent intent = new Intent(context, KikaWallpaperCategoryDetailActivity.class);
        intent.putExtra(AppConstant.KEY_CATEGORY_KEY, categoryKey);
        intent.putExtra(AppConstant.KEY_CATEGORY, title);
        intent.putExtra(BaseOnlineFragment.KEY_CARD_WIDTH, cardWidth);
        intent.putExtra(BaseOnlineFragment.KEY_CARD_HEIGHT, cardHeight);
        intent.putExtra(BaseOnlineFragment.KEY_CARD_RADIUS, cardRadius);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(AppConstant.KEY_CATEGORY));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, KikaKikaWallpaperCategoryItemListFragment.getInstance(
                            intent.getStringExtra(AppConstant.KEY_CATEGORY_KEY),
                            intent.getIntExtra(BaseOnlineFragment.KEY_CARD_WIDTH, 0),
                            intent.getIntExtra(BaseOnlineFragment.KEY_CARD_HEIGHT, 0),
                            intent.getIntExtra(BaseOnlineFragment.KEY_CARD_RADIUS, 0)))
                    .commit();
        }
    }
}
