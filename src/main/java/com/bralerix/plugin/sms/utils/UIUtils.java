/*
 * Converts between dp and pixels with the display density, reads the screen height in pixels, and
 * clamps or linearly maps doubles between ranges.
 */
package com.bralerix.plugin.sms.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bralerix.plugin.sms.App;

public class UIUtils {

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int dp2px(float dpValue) {
        final float scale = App.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 3dp at density 1.5
        // gives 4.5 + 0.5, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static double mapValueFromRangeToRange(double value,
                                                  double fromLow, double fromHigh,
                                                  double toLow, double toHigh) {
        // Maps 5 from [0,10] to [100,200] as 100 + 0.5 × 100 = 150; inputs outside the source
        // range extrapolate rather than clamp, and equal fromLow and fromHigh yield an infinite or
        // NaN result.
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = App.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
