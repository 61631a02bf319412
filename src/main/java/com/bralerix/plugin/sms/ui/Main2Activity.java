package com.bralerix.plugin.sms.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.controller.ApplyRuleUtils;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.ui.fragment.FontListFragment;
import com.obtetix.lib.ui.fragment.KeyboardThemeFragment;
import com.elrotix.app.dialog.PushDialogNormal;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面: 应用字体, 主题商店页面
 */
public class Main2Activity extends BaseActivity {

    public static final String RESULT_EXTRA_KEY_NATIVE_AD_ID = "result_extra_key_native_ad_id";

    public ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFont();
            }
        });

        mViewPager = findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        DataManager.getInstance().fetch();
        titles.add(getString(R.string.tab_fonts));
        fragments.add(FontListFragment.getInstance());
        titles.add(getString(R.string.tab_keyboard_themes));
        fragments.add(KeyboardThemeFragment.getInstance());
        if (!fragments.isEmpty()) {
            mViewPager.setAdapter(new FontPagerAdapter(getSupportFragmentManager(), titles, fragments));
        }

        if (getIntent().getBooleanExtra("showAlert", false)) {
            PushDialogNormal pushDialog = new PushDialogNormal(this);
            pushDialog.init(new Gson().fromJson(getIntent().getStringExtra("data"), PushMsgContentElroTixList.class));
            pushDialog.show();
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
