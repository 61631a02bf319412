package com.elrotix.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obtetix.util.PackageUtil;

/**
 * 打开推荐的应用, 链接或应用商店; 调用方传入的是 ApplicationContext, 所以带 NEW_TASK
 */
public class OpenUtils {

    public static final String GP_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * 由应用 (优先 Google Play) 打开链接
     */
    public static void jumpToApp(Context context, String url) {
        PackageUtil.gotoGP(context, url);
    }

    public static void jumpWithUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jump2GP(Context context, String pkgName, String referrer, String extra) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        String url = GP_URL + pkgName;
        if (!TextUtils.isEmpty(referrer)) {
            url += "&referrer=" + Uri.encode(referrer);
        }
        PackageUtil.gotoGP(context, extra == null ? url : url + extra);
    }
}
