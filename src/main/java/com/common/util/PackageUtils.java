/*
 * Reads and resets the enabled state of a component in the calling app's own package, pairing the
 * context's package name with the given class name.
 */
package com.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 包工具：
 */
public class PackageUtils {
    public static boolean isComponentDefault(Context context, String componentName) {
        int state = context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context.getPackageName(), componentName));
        // True only when no runtime override is set, so the manifest's declared state applies.
        return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    public static void setComponentDefault(Context context, String componentName) {
        // DONT_KILL_APP keeps the running process alive while the override is cleared.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), componentName),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }
}
