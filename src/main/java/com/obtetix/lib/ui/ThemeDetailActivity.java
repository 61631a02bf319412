package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.data.event.KAE;
import com.obtetix.lib.kika.model.Theme;

/**
 * Detail screen of a theme from the store: its name and preview, and the download/apply button.
 */
public class ThemeDetailActivity extends BaseDetailActivity<Theme> {

    @Nullable
    public Theme mTheme;

    public static Intent newIntent(Context context, Theme theme, String source) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra(AppConstant.KEY_THEME, theme);
        setIntent(intent, source);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mTheme = getIntent().getParcelableExtra(AppConstant.KEY_THEME);
        super.onCreate(savedInstanceState);
        if (mTheme != null) {
            buildUi(mTheme);
        }
    }

    @Override
    public void buildUi(Theme theme) {
        buildUi(this, theme.name, theme.icon, theme.pkgName);
        TextView name = findViewById(R.id.text_name);
        if (name != null) {
            name.setText(theme.name);
        }
    }

    @Override
    public void fetchItem(String objId) {
        // the theme comes whole in the intent
    }

    @Override
    public boolean showAuthor() {
        return false;
    }

    @Override
    public String getKoalaOid() {
        return mTheme == null ? null : mTheme.key;
    }

    @Override
    public String getAdId() {
        return Config.getAdmobNativeIdDetailedView();
    }

    @Override
    public String getDetailFacebookAdId() {
        return null;
    }

    @Override
    public String getKAEFrom() {
        return source;
    }

    @Override
    public String getKAEDetail() {
        return KAE.APP_ITEM_THEME;
    }

    @NonNull
    @Override
    public DetailType getDetailType() {
        return DetailType.THEME;
    }

    @Nullable
    @Override
    public String getDetailPackageName() {
        return mTheme == null ? null : mTheme.pkgName;
    }

    @Nullable
    @Override
    public String getDetailPackageKey() {
        return mTheme == null ? null : mTheme.key;
    }
}
