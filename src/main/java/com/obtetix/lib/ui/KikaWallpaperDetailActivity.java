package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.ui.adapter.KikaWallpaperDetailPagerAdapter;
import com.obtetix.lib.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * The wallpapers of a list, one a page, opened at the one tapped.
 */
public class KikaWallpaperDetailActivity extends BaseActivity {

    public ViewPager mViewPager;

    public static Intent newIntent(Context context, int selectedIdx, ArrayList<KikaWallpaperInfo> list, String source) {
        Intent intent = new Intent(context, KikaWallpaperDetailActivity.class);
        intent.putExtra(AppConstant.KEY_SELECTED_IDX, selectedIdx);
        intent.putParcelableArrayListExtra(AppConstant.KEY_WALLPAPER_INFO_LIST, list);
        intent.putExtra(AppConstant.KEY_SOURCE, source);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<KikaWallpaperInfo> list = getIntent().getParcelableArrayListExtra(AppConstant.KEY_WALLPAPER_INFO_LIST);
        mViewPager = new ViewPager(this);
        setContentView(mViewPager);
        mViewPager.setAdapter(new KikaWallpaperDetailPagerAdapter(this, list == null ? new ArrayList<KikaWallpaperInfo>() : list));
        mViewPager.setCurrentItem(getIntent().getIntExtra(AppConstant.KEY_SELECTED_IDX, 0));
    }
}
