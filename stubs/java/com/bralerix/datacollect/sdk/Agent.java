package com.bralerix.datacollect.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obtetix.app.AppHolder;
import com.obtetix.util.DeviceUtils;

/**
 * Stand-in for the data-collection SDK's Agent, which no registry serves. RegistrationTask finds it
 * by reflection. App key and channel are the app's manifest meta-data AGENT_APP_KEY and AGENT_CHANNEL;
 * the device UID is DeviceUtils.getUID (hashed Android id and Wi-Fi MAC).
 */
public class Agent {

    public static String getAppKey() {
        return metaData("AGENT_APP_KEY");
    }

    public static String getChannel() {
        return metaData("AGENT_CHANNEL");
    }

    public static String getDeviceUID(Context context) {
        return DeviceUtils.getUID(context);
    }

    private static String metaData(String name) {
        Context context = AppHolder.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString(name, "");
        } catch (Exception e) {
            return "";
        }
    }
}
