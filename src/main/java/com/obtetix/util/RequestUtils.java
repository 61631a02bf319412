package com.obtetix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.bralerix.plugin.sms.utils.PackageUtils;

public class RequestUtils {

    /**
     * 包名/版本 (Linux; Android 版本; 机型)
     */
    public static String generateUserAgent(Context context) {
        return context.getPackageName() + "/" + PackageUtils.getVersionCode(context, context.getPackageName())
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * 应用签名证书的 SHA1, 没有签名时为空
     */
    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return SHA1.getSHA1(signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }
}
