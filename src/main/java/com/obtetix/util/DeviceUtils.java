/*
 * Static helpers that read identity, locale, build and connectivity facts about the current device
 * from the Android framework. Most take a Context and fetch a system service from it on each call,
 * and no state is kept between calls. getMD5Aid and getUID pass getAid (and getWifiMac) through
 * MD5.getMD5 to produce hex digests. Several methods turn a null Context or a missing value into
 * an empty or fixed fallback string.
 */
package com.obtetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtils {
    public static String getAid(Context context) {
        if (context == null) {
            return "";
        } else {
            // Reads the "android_id" key from the system settings table; a null result becomes ""
            // so hashing callers never receive null.
            String aid = Settings.System.getString(context.getContentResolver(), "android_id");
            return aid == null ? "" : aid;
        }
    }

    public static String getCountry(Context context) {
        // The default locale's country is the fallback, used when there is no Context, when the
        // SIM reports null or empty, or when an exception from the telephony lookup is swallowed
        // below.
        String country = Locale.getDefault().getCountry();
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String simCountry = tm.getSimCountryIso();

                if (simCountry != null) {
                    country = simCountry;
                    // An empty SIM ISO resets to the locale country: with locale en_US and an
                    // empty SIM ISO the result is "US", while a SIM reporting "de" yields "de".
                    if (simCountry.isEmpty()){
                        country = Locale.getDefault().getCountry();
                    }
                }
            }
        } catch (Exception e) {
        }
        return country;
    }

    public static final String getDeviceBaseInfo(){
        // Builds a newline-separated "LABEL: value" report with one Build field per line, from
        // BOARD through VERSION.SDK_INT, with no trailing newline.
        String deviceInfo = "BOARD: " + Build.BOARD;
        deviceInfo+= "\nBOOTLOADER: " + Build.BOOTLOADER;
        deviceInfo+= "\nBRAND: " + Build.BRAND;
        deviceInfo+= "\nDEVICE: " + Build.DEVICE;
        deviceInfo+= "\nDISPLAY: " + Build.DISPLAY;
        deviceInfo+= "\nFINGERPRINT: " + Build.FINGERPRINT;
        deviceInfo+= "\nHARDWARE: " + Build.HARDWARE;
        deviceInfo+= "\nHOST: " + Build.HOST;
        deviceInfo+= "\nID: " + Build.ID;
        deviceInfo+= "\nMANUFACTURER: " + Build.MANUFACTURER;
        deviceInfo+= "\nMODEL: " + Build.MODEL;
        deviceInfo+= "\nPRODUCT: " + Build.PRODUCT;
        deviceInfo+= "\nRADITAGSO: " + Build.TAGS;
        deviceInfo+= "\nTIME: " + Build.TIME;
        deviceInfo+= "\nTYPE: " + Build.TYPE;
        deviceInfo+= "\nUSER: " + Build.USER;
        deviceInfo+= "\nVERSION.RELEASE: " + Build.VERSION.RELEASE;
        deviceInfo+= "\nVERSION.CODENAME: " + Build.VERSION.CODENAME;
        deviceInfo+= "\nVERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL;
        deviceInfo+= "\nVERSION.SDK_INT: " + Build.VERSION.SDK_INT;
        return deviceInfo;
    }

    public static final String getICC(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = telephonyManager.getSimCountryIso();
        // Context must be non-null here; a null or empty SIM ISO maps to the fixed "us" rather
        // than to the locale country as in getCountry.
        if (TextUtils.isEmpty(simCountry)){
            return "us";
        }
        return simCountry;
    }

    public static final String getLanguage(Context cx) {
        if (cx == null) {
            // A null Context returns the text "null" rather than ""; otherwise the language comes
            // from the Context's resource configuration locale, e.g. "en".
            return "null";
        }
        return cx.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getMD5Aid(Context context) {
        // An empty aid hashes to "", because MD5.getMD5 returns "" for empty input.
        return MD5.getMD5(getAid(context));
    }

    public static String getUID(Context context) {
        try {
            // Concatenates the android_id and the Wi-Fi MAC text before hashing; an exception from
            // reading either one is caught and yields "".
            return MD5.getMD5(getAid(context) + getWifiMac(context));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getWifiMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null connection info yields ""; otherwise the address text from WifiInfo is returned
        // as is.
        if (wifiInfo == null) {
            return "";
        }

        return wifiInfo.getMacAddress();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Reports only whether the active network is available, not whether it is
                // connected; NetworkTools.isNetworkConnected also requires isConnected().
                return mNetworkInfo.isAvailable();
            }
        }
        return false;

    }

    public static boolean isSamsung() {

        boolean isSamsung = false;
        boolean isNexus = false;

        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        String model = android.os.Build.MODEL.toLowerCase();

        if (manufacturer.startsWith("samsung")){
            isSamsung = true;
        }
        if (model.startsWith("nexus")){
            isNexus = true;
        }

        // Manufacturer and model are lower-cased before prefix matching, so manufacturer "SAMSUNG"
        // gives true, while a Samsung model whose name starts with "Nexus" gives false.
        return isSamsung && !isNexus;
    }
}
