package com.bralerix.plugin.sms.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.controller.ApplyRuleUtils;
import com.bralerix.plugin.sms.utils.PackageUtils;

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
        if (!fragments.isEmpty()) {
            mViewPager.setAdapter(new FontPagerAdapter(getSupportFragmentManager(), titles, fragments));
        }
    }

    public void applyFont() {
        if (!ApplyRuleUtils.applyRule(this)) {
            PackageUtils.jumpToSamsungSetting(this);
        }
    }
}
