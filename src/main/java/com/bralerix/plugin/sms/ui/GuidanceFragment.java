/*
 * Shows a guidance screen with an install button whose target depends on
 * ApplyRuleUtils.isApplyRule. When that rule holds, getForwardLauncherInfo picks a launcher
 * package and icon, using the stored package if the remote config has an icon for it and otherwise
 * taking the config's default and storing it. The icon and message are then shown, and the button
 * opens that package with the launcher referrer tag. Otherwise the button opens a fixed package
 * with the other tag.
 */
package com.bralerix.plugin.sms.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.controller.ApplyRuleUtils;
import com.bralerix.plugin.sms.firebase.ServerRemoteConfigManager;
import com.obtetix.lib.kika.utils.SharedPreferencesUtils;
import com.bralerix.plugin.sms.utils.PackageUtils;
import com.bralerix.plugin.sms.widgets.RippleTextView;

public class GuidanceFragment extends BaseFragment {
    /**
     * Referrer tags passed as the ref argument to PackageUtils.startGooglePlayOrByBrowserWithRef,
     * one for each branch of onViewCreated.
     */
    public static final @NonNull
    String LAUNCHER_REF = "launcher_flipfont";
    public static final @NonNull
    String HI_FONT_REF = "hi_flipfont";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guidance, container, false);
    }

    /**
     * Returns the package name first and the icon resource id second. The stored package is reused
     * only while the remote config maps it to a non-zero icon.
     */
    private Pair<String,Integer> getForwardLauncherInfo() {
        String launcherPackage = SharedPreferencesUtils.getString(getContext(), "forward_launcher_package");
        int iconResId;
        // The assignment to iconResId runs only when the package is non-empty. Short-circuiting
        // therefore guarantees it is set by the time the return below is reached.
        if (launcherPackage == null || TextUtils.isEmpty(launcherPackage) || (iconResId = ServerRemoteConfigManager.getInstance().getIconResIdByLauncherPkg(launcherPackage)) == 0) {
            Pair<String, Integer> packageNameAndIcon = ServerRemoteConfigManager.getInstance().getForwardLauncherPackageNameAndIcon();
            // Stores the fallback package, so later calls reuse it for as long as its icon lookup
            // stays non-zero.
            SharedPreferencesUtils.setString(getContext(), "forward_launcher_package", packageNameAndIcon.first);
            return packageNameAndIcon;
        }
        return new Pair<>(launcherPackage, iconResId);
    }


    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        RippleTextView installBtn = root.findViewById(R.id.btn_install);
        super.onViewCreated(root, savedInstanceState);
        // Every view lookup is null-checked, so a layout without one of these ids simply skips
        // that step.
        if (ApplyRuleUtils.isApplyRule(getContext())) {
            Pair<String,Integer> forwardLauncher = getForwardLauncherInfo();
            ImageView hiFontImageView = root.findViewById(R.id.iv_hifont);
            if (hiFontImageView != null) {
                // The second value of the pair is used as a drawable resource id.
                hiFontImageView.setImageResource(forwardLauncher.second);
            }
            AppCompatTextView textView = root.findViewById(R.id.tv_install_msg);
            if (textView != null) {
                textView.setText(R.string.btn_text_install_launcher);
            }
            if (installBtn != null) {
                installBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // forwardLauncher is captured when the view is created, so later changes
                        // to the stored package do not affect this listener.
                        String packageName = forwardLauncher.first;
                        ServerRemoteConfigManager.getInstance().getKochavaUrlByPkgName(packageName);
                        PackageUtils.startGooglePlayOrByBrowserWithRef(getContext(), packageName, LAUNCHER_REF);
                    }
                });
            }
        } else {
            if (installBtn != null) {
                installBtn.findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackageUtils.startGooglePlayOrByBrowserWithRef(getActivity(), "com.xinmei365.font", HI_FONT_REF);
                    }
                });
            }
        }
    }
}
