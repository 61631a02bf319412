package com.bralerix.plugin.sms.firebase;

import android.os.AsyncTask;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.utils.HttpHelper;
import com.bralerix.plugin.sms.utils.JavaNetHttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRemoteConfigManager {

    public static final String SERVER_URL = "http://203.0.113.10/font/font_config.json";

    @Nullable
    public static ServerRemoteConfigManager ourInstance = null;

    public static final boolean DEFAULT_APPLY_LAUNCHER_RULE = false;

    public final static int[] DEFAULT_LAUNCHER_RATIO = new int[]{50, 25, 25, 0, 0};

    public final String mKeyApplyLauncherRule = "apply";
    public final String mKeyForwardLauncherRatio = "forward_ratio";

    public boolean mApplyRule = false;
    public volatile int[] mLauncherForwardRatio = DEFAULT_LAUNCHER_RATIO;

    @NonNull
    public final static String DEFAULT_FORWARD_LAUNCHER_PKG = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher";
    @DrawableRes
    @NonNull
    public final static int DEFAULT_FORWARD_LAUNCHER_ICON_RES_ID = R.drawable.color_phone_icon;

    @NonNull
    public static final String DEFAULT_SUPPORTED_LAUNCHER_PKG = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher|com.app.free.theme.wallpaper.lock.screen.security.smooth.efficiency.kika.launcher|com.free.live.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.emoji.phone.launcher|com.emoji.maker.animoji.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.launcher|com.free.live.hd.theme.wallpaper.lock.screen.security.smooth.efficiency.live.phone.launcher";
    @NonNull
    public static final String SUPPORTED_LAUNCHER_PKG_SEPARATOR = "\\|";

    public class FetchAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            try {
                JavaNetHttpHelper httpHelper = new JavaNetHttpHelper(new JavaNetHttpHelper.PassThroughRewriter());

                HttpHelper.GetRequest request = new HttpHelper.GetRequest(System.getProperty("font.config.url", SERVER_URL));
                String json = httpHelper.get(request);

                JSONObject jsonObject = new JSONObject(json);

                mApplyRule = jsonObject.getBoolean(mKeyApplyLauncherRule);
                JSONArray jsonArray = jsonObject.getJSONArray(mKeyForwardLauncherRatio);

                int[] ratio = new int[DEFAULT_LAUNCHER_RATIO.length];
                for (int cnt = 0; cnt < jsonArray.length() && cnt < DEFAULT_LAUNCHER_RATIO.length; cnt++) {
                    ratio[cnt] = jsonArray.getInt(cnt);
                }
                mLauncherForwardRatio = ratio;
            } catch (Exception ignore) {
                mApplyRule = false;
                mLauncherForwardRatio = DEFAULT_LAUNCHER_RATIO;
            }
            return null;
        }
    }

    /** query remote config from backend server */
    public void fetchValueFromRemote() {
        new FetchAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isApplyLauncherRule() {
        return mApplyRule;
    }

    @NonNull
    public String getForwardLauncherPackageName() {
        return getForwardLauncherPackageNameAndIcon().first;
    }

    @NonNull
    public final static String[] DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY = DEFAULT_SUPPORTED_LAUNCHER_PKG
            .split(SUPPORTED_LAUNCHER_PKG_SEPARATOR);

    @NonNull
    public final static String[] DEFAULT_SUPPORTED_LAUNCHER_PKG_KOCHAVA_URL = {
            "https://control.kochava.com/v1/cpi/click?campaign_id=YOUR_KOCHAVA_CAMPAIGN_ID_1&network_id=8337&site_id=1&device_id=%s",
            "https://control.kochava.com/v1/cpi/click?campaign_id=YOUR_KOCHAVA_CAMPAIGN_ID_2&network_id=8337&site_id=1&device_id=%s",
            "https://control.kochava.com/v1/cpi/click?campaign_id=YOUR_KOCHAVA_CAMPAIGN_ID_3&network_id=8337&site_id=1&device_id=%s",
            null, null};

    @NonNull
    public static final Map<String, String> DEFAULT_SUPPORTED_LAUNCHER_PKG_KOCHAVA_URL_MAP = new HashMap<>();

    @Nullable
    public final String getKochavaUrlByPkgName(@Nullable String pkgName) {
        return DEFAULT_SUPPORTED_LAUNCHER_PKG_KOCHAVA_URL_MAP.get(pkgName);
    }

    @DrawableRes
    @NonNull
    public final static int[] DEFAULT_SUPPORTED_LAUNCHER_ICON_RES_ID_ARRAY = new int[]{
            R.drawable.color_phone_icon,
            R.drawable.me_phone_icon,
            R.drawable.emoji_phone_icon,
            R.drawable.memoji_phone_icon,
            R.drawable.live_phone_icon,
    };

    /**
     * key: launcher's pkg name
     * value: launcher's icon resource
     *
     * @return would never return null
     */
    @NonNull
    public Pair<String, Integer> getForwardLauncherPackageNameAndIcon() {
        int total = 0;
        for (int ratio : mLauncherForwardRatio) {
            total += ratio;
        }
        if (total > 0) {
            int pick = new Random().nextInt(total);
            for (int cnt = 0; cnt < mLauncherForwardRatio.length && cnt < DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY.length; cnt++) {
                pick -= mLauncherForwardRatio[cnt];
                if (pick < 0) {
                    return new Pair<>(DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY[cnt], DEFAULT_SUPPORTED_LAUNCHER_ICON_RES_ID_ARRAY[cnt]);
                }
            }
        }
        return new Pair<>(DEFAULT_FORWARD_LAUNCHER_PKG, DEFAULT_FORWARD_LAUNCHER_ICON_RES_ID);
    }

    /**
     * launcher's icon resource by its pkg name
     *
     * @return 0 if pkg name not valid
     */
    @DrawableRes
    public int getIconResIdByLauncherPkg(@NonNull String pkgName) {
        for (int cnt = 0; cnt < DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY.length; cnt++) {
            if (DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY[cnt].contentEquals(pkgName)) {
                return DEFAULT_SUPPORTED_LAUNCHER_ICON_RES_ID_ARRAY[cnt];
            }
        }
        return 0;
    }

    @NonNull
    public String[] getSupportedLauncherPackageName() {
        return DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY;
    }

    public static synchronized ServerRemoteConfigManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ServerRemoteConfigManager();
        }
        return ourInstance;
    }

    public ServerRemoteConfigManager() {
        // map each supported launcher to its tracking url, missing urls become null
        for (int cnt = 0; cnt < DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY.length; cnt++) {
            final String pkgName = DEFAULT_SUPPORTED_LAUNCHER_PKG_ARRAY[cnt];
            final String kochavaUrl = cnt < DEFAULT_SUPPORTED_LAUNCHER_PKG_KOCHAVA_URL.length ?
                    DEFAULT_SUPPORTED_LAUNCHER_PKG_KOCHAVA_URL[cnt] : null;
            DEFAULT_SUPPORTED_LAUNCHER_PKG_KOCHAVA_URL_MAP.put(pkgName, kochavaUrl);
        }
    }
}
