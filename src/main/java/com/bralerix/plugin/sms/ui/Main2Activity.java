package com.bralerix.plugin.sms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.ad.AdConstants.AdUnit;
import com.bralerix.plugin.sms.ad.AdManager;
import com.bralerix.plugin.sms.ad.ui.AdmobExitAppActivity;
import com.bralerix.plugin.sms.ad.ui.SplashInterstitialActivity;
import com.bralerix.plugin.sms.controller.ApplyRuleUtils;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.elrotix.app.dialog.PushDialogNormal;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.google.gson.Gson;
import com.obtetix.lib.ui.fragment.FontListFragment;
import com.obtetix.lib.ui.fragment.HorizontalLauncherListFragment;
import com.obtetix.lib.ui.fragment.KeyboardThemeFragment;
import com.obtetix.lib.ui.fragment.KikaWallpaperCategoryListFragment;
import com.obtetix.lib.ui.fragment.KikaWallpaperHomeListFragment;
import com.obtetix.lib.ui.fragment.KikaWallpaperPopularListFragment;
import com.obtetix.lib.ui.fragment.KikaWallpaperLiveWallpaperListFragment;
import com.obtetix.lib.ui.fragment.LauncherListFragment;
import com.obtetix.lib.ui.fragment.LauncherListTemplateFragment;
import com.obtetix.lib.ui.fragment.LauncherNewListFragment;
import com.obtetix.lib.ui.fragment.LockerListFragment;
import com.obtetix.lib.ui.fragment.MLCategoryThemeFragmentNew;
import com.obtetix.lib.ad.controllers.MADAdController;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面: 应用字体, 主题商店页面
 */
public class Main2Activity extends BaseActivity {

    public static final String RESULT_EXTRA_KEY_NATIVE_AD_ID = "result_extra_key_native_ad_id";

    public static final int REQUEST_CODE_EXIT_APP_AD = 1001;

    public static final int REQUEST_CODE_THEME_APPLY_AD = 1002;

    public ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdManager.getInstance().showNativeAd(AdUnit.Native_Theme_Apply.ordinal(),
                        Main2Activity.this, null, REQUEST_CODE_THEME_APPLY_AD)) {
                    applyFont();
                }
            }
        });

        mViewPager = findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add(getString(R.string.tab_fonts));
        fragments.add(FontListFragment.getInstance());
        titles.add(getString(R.string.tab_keyboard_themes));
        fragments.add(KeyboardThemeFragment.getInstance());
        titles.add(getString(R.string.tab_launcher_templates));
        fragments.add(LauncherListTemplateFragment.getInstance());
        titles.add(getString(R.string.mnxn_title_category));
        fragments.add(MLCategoryThemeFragmentNew.getInstance(0, 0, 0, 0, 0));
        titles.add(getString(R.string.tab_wallpaper_home));
        fragments.add(KikaWallpaperHomeListFragment.getInstance());
        titles.add(getString(R.string.tab_wallpaper_popular));
        fragments.add(KikaWallpaperPopularListFragment.getInstance());
        titles.add(getString(R.string.tab_wallpaper_category));
        fragments.add(KikaWallpaperCategoryListFragment.getInstance());
        titles.add(getString(R.string.tab_lockers));
        fragments.add(LockerListFragment.getInstance());
        titles.add(getString(R.string.tab_launchers_hot));
        fragments.add(LauncherListFragment.getInstance());
        titles.add(getString(R.string.tab_launchers_new));
        fragments.add(LauncherNewListFragment.getInstance());
        titles.add(getString(R.string.tab_launchers_picks));
        HorizontalLauncherListFragment.Config strip = new HorizontalLauncherListFragment.Config();
        strip.setItemWidth(getResources().getDimensionPixelSize(R.dimen.launcher_strip_card_width));
        strip.setItemHeight(getResources().getDimensionPixelSize(R.dimen.launcher_strip_card_height));
        strip.setAdWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        strip.setAdHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fragments.add(HorizontalLauncherListFragment.getInstance(0, false, strip));
        titles.add(getString(R.string.tab_live_wallpapers));
        fragments.add(KikaWallpaperLiveWallpaperListFragment.getInstance());
        mViewPager.setAdapter(new FontPagerAdapter(getSupportFragmentManager(), titles, fragments));

        if (getIntent().getBooleanExtra("showAlert", false)) {
            PushDialogNormal pushDialog = new PushDialogNormal(this);
            pushDialog.init(new Gson().fromJson(getIntent().getStringExtra("data"), PushMsgContentElroTixList.class));
            pushDialog.show();
        }

        String adId = getIntent().getStringExtra("adId");
        MADAdController.getInstance().showInterstitialAdWithIntent(this, adId, new Intent(this,
                SplashInterstitialActivity.class).putExtra(SplashInterstitialActivity.EXTRA_ADMOB_UNIT_ID, adId), true);
        if (adId == null) {
            AdManager.getInstance().showMainAd(this, null, true);
        }
        AdManager.getInstance().loadMainAd(null);
        AdManager.getInstance().loadSingleRefAdmobNativeAd(this, AdUnit.Native_Theme_Apply.ordinal(), null);
        AdManager.getInstance().loadExitAppAd(null);
    }

    @Override
    public void onBackPressed() {
        if (!AdManager.getInstance().showExitAppAd(this, null, REQUEST_CODE_EXIT_APP_AD)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EXIT_APP_AD && resultCode == AdmobExitAppActivity.RESULT_CODE_OK) {
            finish();
        } else if (data != null && data.hasExtra(RESULT_EXTRA_KEY_NATIVE_AD_ID)) {
            AdManager.getInstance().loadSingleRefAdmobNativeAd(this, data.getIntExtra(RESULT_EXTRA_KEY_NATIVE_AD_ID, -1), null);
            if (requestCode == REQUEST_CODE_THEME_APPLY_AD) {
                applyFont();
            }
        }
    }

    public void applyFont() {
        if (PackageUtils.hasFlipFont() && ApplyRuleUtils.applyLauncher(this)) {
            return;
        }
        if (!ApplyRuleUtils.applyRule(this)) {
            PackageUtils.jumpToSamsungSetting(this);
        }
    }
}
