package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.data.event.KAE;
import com.obtetix.lib.kika.model.FlipFont;

/**
 * Detail screen of a font from the store: its name and preview, and the download/apply button.
 */
public class FontDetailActivity extends BaseDetailActivity<FlipFont> {

    public static final String KEY_FONT = "key_font";

    @Nullable
    public FlipFont mFont;

    public static Intent newIntent(Context context, FlipFont font, String source) {
        Intent intent = new Intent(context, FontDetailActivity.class);
        intent.putExtra(KEY_FONT, font);
        setIntent(intent, source);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mFont = getIntent().getParcelableExtra(KEY_FONT);
        super.onCreate(savedInstanceState);
        if (mFont != null) {
            buildUi(mFont);
        }
    }

    @Override
    public void buildUi(FlipFont font) {
        buildUi(this, font.name, font.icon, font.pkgName);
        TextView name = findViewById(R.id.text_name);
        if (name != null) {
            name.setText(font.name);
        }
    }

    @Override
    public void fetchItem(String objId) {
        // the font comes whole in the intent
    }

    @Override
    public boolean showAuthor() {
        return false;
    }

    @Override
    public String getKoalaOid() {
        return mFont == null ? null : mFont.key;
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
        return KAE.APP_ITEM_THEME_CATEGORY;
    }

    @NonNull
    @Override
    public DetailType getDetailType() {
        return DetailType.FONT;
    }

    @Nullable
    @Override
    public String getDetailPackageName() {
        return mFont == null ? null : mFont.pkgName;
    }

    @Nullable
    @Override
    public String getDetailPackageKey() {
        return mFont == null ? null : mFont.key;
    }
}
