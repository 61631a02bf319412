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
import com.obtetix.lib.kika.model.Launcher;

/**
 * Detail screen of a launcher theme from the store: its name and (gif) preview, and the download/apply button.
 */
public class LauncherDetailActivity extends BaseDetailActivity<Launcher> {

    public static final String KEY_LAUNCHER = "key_launcher";

    @Nullable
    public Launcher mLauncher;
    @Nullable
    public String mMedium;
    @Nullable
    public String mCampaignRef;

    public static Intent newIntent(Context context, Launcher launcher, String utmSource, String medium) {
        return new LauncherDetailIntentBuilder().setLauncher(launcher).setSource(utmSource)
                .setMedium(medium).build(context);
    }

    public static Intent putExtras(@NonNull Intent intent, Launcher launcher, String source, String medium, String campaignRef) {
        intent.putExtra(KEY_LAUNCHER, launcher);
        intent.putExtra(AppConstant.KEY_MEDIUM, medium);
        intent.putExtra(AppConstant.KEY_CAMPAIGN_REF, campaignRef);
        setIntent(intent, source);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mLauncher = getIntent().getParcelableExtra(KEY_LAUNCHER);
        mMedium = getIntent().getStringExtra(AppConstant.KEY_MEDIUM);
        mCampaignRef = getIntent().getStringExtra(AppConstant.KEY_CAMPAIGN_REF);
        super.onCreate(savedInstanceState);
        if (mLauncher != null) {
            buildUi(mLauncher);
        }
    }

    @Override
    public void buildUi(Launcher launcher) {
        buildUi(this, launcher.name, launcher.icon, launcher.imgGif, launcher.pkgName, null);
        TextView name = findViewById(R.id.text_name);
        if (name != null) {
            name.setText(launcher.name);
        }
    }

    @Override
    public void fetchItem(String objId) {
        // the launcher comes whole in the intent
    }

    @Override
    public boolean showAuthor() {
        return false;
    }

    @Override
    public String getKoalaOid() {
        return mLauncher == null ? null : mLauncher.key;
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
        return DetailType.LAUNCHER;
    }

    @Nullable
    @Override
    public String getDetailPackageName() {
        return mLauncher == null ? null : mLauncher.pkgName;
    }

    @Nullable
    @Override
    public String getDetailPackageKey() {
        return mLauncher == null ? null : mLauncher.key;
    }

    public static class LauncherDetailIntentBuilder {
        public Launcher launcher;
        public String source;
        public String medium;
        public String campaignRef;

        public LauncherDetailIntentBuilder setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        public LauncherDetailIntentBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public LauncherDetailIntentBuilder setMedium(String medium) {
            this.medium = medium;
            return this;
        }

        public LauncherDetailIntentBuilder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public Intent build(Context context) {
            return putExtras(new Intent(context, LauncherDetailActivity.class), launcher, source, medium, campaignRef);
        }
    }
}
