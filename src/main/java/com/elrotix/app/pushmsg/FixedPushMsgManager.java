/*
 * Loads preset push messages from JSON files in an asset folder and registers them once per
 * installation, tracked by a shared preference flag. init() reads each file, and for every message
 * whose "data" holds both setup keys it assigns a pubId and replaces the relative hours with
 * absolute start and end time strings. It then passes the message to PushMsgManager through
 * registerMsg(). getNotifyMilli() picks the next 12:30 or 18:30 slot for a given date.
 */
package com.elrotix.app.pushmsg;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrotix.app.ElroTix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Load pushMsg from asset.
 */
public class FixedPushMsgManager {
    public static final String TAG = "FixedPushMsgManager";
    public static final String PREF_DPM_LOADED = "pref_dpm_loaded";

    public static final String DEFAULT_SETUP_START_HOUR = "defaultSetupStartHour";
    public static final String DEFAULT_SETUP_DURATION_HOUR = "defaultSetupDurationHour";

    /**
     * The trailing l makes the day value a long literal; the hour value, 3,600,000, already fits
     * in an int.
     */
    public static final long ONE_HOUR = 60 * 60 * 1000;
    public static final long ONE_DAY = 24 * 60 * 60 * 1000l;

    public static final SimpleDateFormat FORMAT = new SimpleDateFormat(PushMsgUtil.TIME_PATTERN, Locale.US);
    public static final String TWELVE_THIRTY = " 12:30:00";
    public static final String EIGHTEEN_THIRTY = " 18:30:00";

    static {
        FORMAT.setTimeZone(TimeZone.getDefault());
    }

    /**
     * Examples for a given date: at 10:00 this returns 12:30 that day, at 14:00 it returns 18:30,
     * and at 19:00 it returns 12:30 on the next day.
     */
    private long getNotifyMilli(String dateString, long now) throws ParseException {
        Date date1230 = FORMAT.parse(dateString + TWELVE_THIRTY);
        Date date1830 = FORMAT.parse(dateString + EIGHTEEN_THIRTY);

        long mills1230 = date1230.getTime();
        long mills1830 = date1830.getTime();

        long next;
        // The comparisons are strict, so a time exactly at 18:30 still returns 18:30.
        if (now > mills1830) {
            next = mills1230 + ONE_DAY;
        } else if (now > mills1230) {
            next = mills1830;
        } else {
            next = mills1230;
        }

        return next;
    }

    public static void init(Context context, String assets) {
        if (isLoaded()) {
            return;
        }

        if (context != null) {
            ArrayList<String> list = new ArrayList<>();
            AssetManager am = context.getAssets();
            // Files are read only when the listing succeeds; either way, the loaded flag is still
            // set below.
            if (PushMsgUtil.listAssetFiles(am, assets, list)) {

                // Files get consecutive ids based on the current time in seconds: if id is N, they
                // get N, N+1, N+2 and so on, in list order.
                int id = (int) (System.currentTimeMillis() / 1000);
                for (int i = 0; i < list.size(); i++) {
                    String jsonString = PushMsgUtil.readJsonStringFromFile(am, list.get(i));
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject msg = new JSONObject(jsonString);
                            if (msg.has("data")) {
                                JSONObject data = msg.getJSONObject("data");
                                if (data.has(DEFAULT_SETUP_START_HOUR) && data.has(DEFAULT_SETUP_DURATION_HOUR)) {
                                    data.put("pubId", id + i);
                                    // The keys are removed so that the registered message carries
                                    // only the computed times.
                                    String startHours = String.valueOf(data.remove(DEFAULT_SETUP_START_HOUR));
                                    String durationHours = String.valueOf(data.remove(DEFAULT_SETUP_DURATION_HOUR));

                                    // A value such as 2.5 turns into "2.5", which fails to parse;
                                    // the catch below then skips that file.
                                    int start = Integer.valueOf(startHours);
                                    int duration = Integer.valueOf(durationHours);

                                    // For example, start 2 and duration 3 give a window from now
                                    // plus 2 hours to now plus 5 hours; the int times long product
                                    // is a long, so it does not overflow.
                                    long startTime = System.currentTimeMillis() + start * ONE_HOUR;
                                    data.put("startTime", PushMsgUtil.getTimeString(startTime));
                                    long endTime = startTime + duration * ONE_HOUR;
                                    data.put("endTime", PushMsgUtil.getTimeString(endTime));

                                    registerMsg(msg);
                                }
                            }
                        } catch (Exception ignored) {

                        }

                    }
                }
            }

            // This is reached whenever a context was given, even if no file parsed, so the assets
            // are never read again.
            setLoaded();

        }

    }

    public static boolean isLoaded() {
        return ElroTix.getSharedPrefs().getBoolean(PREF_DPM_LOADED, false);
    }

    public static void setLoaded() {
        ElroTix.getSharedPrefs().setBoolean(PREF_DPM_LOADED, true);
    }

    /**
     * Wraps the message's JSON text under the key "msg" and sends it as the "action_reg_msg"
     * action.
     */
    public static void registerMsg(JSONObject msg) {
        Bundle data = new Bundle();
        data.putString("msg", msg.toString());

        PushMsgManager.onAction("action_reg_msg", data);
    }

}
