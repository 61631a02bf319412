package com.obtetix.tracker;

import android.content.Context;
import android.os.Bundle;

public class MUTracker {

    public static class MUTrackerLoader {
        public static final MUTracker INSTANCE = new MUTracker();
    }

    private MUTracker() {
    }

    public static MUTracker getInstance() {
        return MUTrackerLoader.INSTANCE;
    }

    public interface MUTrackerHook {
        void onAgentInit(Context context);

        void onAgentOnUse(Bundle bundle, String page);

        void onEvent(Context context, String eventCategory, String eventLabel,
                     String prop1, Bundle bundle);

        void onEventRealTime(Context context, String eventCategory, String eventLabel,
                             String prop1, Bundle bundle);
    }

    public MUTrackerHook mTrackerHook;

    public void enableReport(MUTrackerHook trackerHook) {
        this.mTrackerHook = trackerHook;
    }

    public static void onEvent(Context context, String eventCategory,
                               String eventLabel, String prop1, Bundle bundle) {
        getInstance().runOnEvent(context, eventCategory, eventLabel, prop1, bundle);
    }

    public static void onEventRealTime(Context context, String eventCategory,
                                       String eventLabel, String prop1, Bundle bundle) {
        getInstance().runOnEventRealTime(context, eventCategory, eventLabel, prop1, bundle);
    }

    private void runOnEvent(Context context, String eventCategory,
                           String eventLabel, String prop1, Bundle bundle) {
        if (mTrackerHook != null) {
            mTrackerHook.onEvent(context, eventCategory, eventLabel, prop1, bundle);
        }
    }

    private void runOnEventRealTime(Context context, String eventCategory,
                            String eventLabel, String prop1, Bundle bundle) {
        if (mTrackerHook != null) {
            mTrackerHook.onEventRealTime(context, eventCategory, eventLabel, prop1, bundle);
        }
    }
}
