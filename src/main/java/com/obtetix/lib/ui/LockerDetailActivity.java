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
import com.obtetix.lib.kika.model.Locker;

/**
 * Detail screen of a locker app from the store: its name and preview, and the download/apply button.
 */
public class LockerDetailActivity extends BaseDetailActivity<Locker> {

    public static final String KEY_LOCKER = "key_locker";

    @Nullable
    public Locker mLocker;

    public static Intent newIntent(Context context, Locker locker, String source) {
        Intent intent = new Intent(context, LockerDetailActivity.class);
        intent.putExtra(KEY_LOCKER, locker);
        setIntent(intent, source);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mLocker = getIntent().getParcelableExtra(KEY_LOCKER);
        super.onCreate(savedInstanceState);
        if (mLocker != null) {
            buildUi(mLocker);
        }
    }

    @Override
    public void buildUi(Locker locker) {
        buildUi(this, locker.name, locker.icon, locker.pkgName);
        TextView name = findViewById(R.id.text_name);
        if (name != null) {
            name.setText(locker.name);
        }
    }

    @Override
    public void fetchItem(String objId) {
        // the locker comes whole in the intent
    }

    @Override
    public boolean showAuthor() {
        return false;
    }

    @Override
    public String getKoalaOid() {
        return mLocker == null ? null : mLocker.key;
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
        return DetailType.LOCKER;
    }

    @Nullable
    @Override
    public String getDetailPackageName() {
        return mLocker == null ? null : mLocker.pkgName;
    }

    @Nullable
    @Override
    public String getDetailPackageKey() {
        return mLocker == null ? null : mLocker.key;
    }
}
