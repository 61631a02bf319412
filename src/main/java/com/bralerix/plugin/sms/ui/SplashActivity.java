/*
 * Hosts a full-screen launch screen that shows one of two fragments in a shared container. If a
 * specific package is installed, or no guide is needed, it shows the splash fragment; otherwise it
 * shows the guidance fragment. registerFragment first hides any fragments that already exist, then
 * adds or shows the chosen one and records in isGuidance whether the guide is up. onResume repeats
 * that choice when the package appears while the guide is showing. onKeyDown swallows Back unless
 * the guide is visible.
 */
package com.bralerix.plugin.sms.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.utils.PackageUtils;

/**
 * 开屏页面,检测是否需要展示引导页
 *
 */

public class SplashActivity extends AppCompatActivity {

    /**
     * Tags let registerFragment find fragments already attached, such as after recreation, so it
     * shows them instead of adding duplicates.
     */
    public static final String SPLASH_TAG = "splash_tag";
    public static final String GUIDANCE_TAG = "guidance_tag";

    // 标记当前是否展示引导页
    public boolean isGuidance = false;

    private void registerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        SplashFragment splashFragment = (SplashFragment) fragmentManager.findFragmentByTag(SPLASH_TAG);
        GuidanceFragment guidanceFragment = (GuidanceFragment) fragmentManager.findFragmentByTag(GUIDANCE_TAG);

        // 隐藏其他页面
        if (splashFragment != null) {
            // Hiding both first leaves only the fragment chosen below visible in the container.
            transaction.hide(splashFragment);
        }
        if (guidanceFragment != null) {
            transaction.hide(guidanceFragment);
        }

        // Package presence wins: when it is installed, the guide is skipped even if
        // needShowGuideFragment would return true.
        if (PackageUtils.isPackageInstalled(this, "com.xinmei365.font")) {
            // 如果检测到字体应用,加载运营页
            if (splashFragment == null) {
                splashFragment = new SplashFragment();
                transaction.add(R.id.content_fragment, splashFragment, SPLASH_TAG);
            } else {
                transaction.show(splashFragment);
            }
            isGuidance = false;
        } else if (PackageUtils.needShowGuideFragment(SplashActivity.this)) {
            // 未检测到字体应用,加载引导页
            if (guidanceFragment == null) {
                guidanceFragment = new GuidanceFragment();
                transaction.add(R.id.content_fragment, guidanceFragment, GUIDANCE_TAG);
            } else {
                transaction.show(guidanceFragment);
            }
            isGuidance = true;
        } else {
            // 无需展示引导页,加载运营页
            if (splashFragment == null) {
                splashFragment = new SplashFragment();
                transaction.add(R.id.content_fragment, splashFragment, SPLASH_TAG);
            } else {
                transaction.show(splashFragment);
            }
            isGuidance = false;
        }

        // Allowing state loss lets this also run from onResume after state was saved, at the cost
        // that the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        registerFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(GUIDANCE_TAG);
        if (fragment != null && fragment instanceof GuidanceFragment && fragment.isVisible()) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true for Back consumes it, so the splash screen cannot be left with Back;
        // other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handles the package being installed while the guide was showing: the next resume swaps
        // in the splash fragment.
        if (PackageUtils.isPackageInstalled(this, "com.xinmei365.font") && isGuidance) {
            registerFragment();
            isGuidance = false;
        }
    }
}
