package com.bralerix.plugin.sms.ad;

public class AdConstants {

    /**
     * Ad slots. The ordinals are the SparseArray keys and int ad ids: keep this order.
     */
    public enum AdUnit {
        Ins_splash,
        Ins_splash_fill,
        Ins_active,
        Ins_back,
        Ins_locker,
        Native_recommend,
        Native_back,
        Native_home,
        Native_locker,
        Banner_main,
        Banner_main_def,
        Exit_app_fill,
        Exit_app_def,
        Native_Theme_Apply,
        Native_Theme_Apply_Default,
    }

    public enum AdType {
        Facebook,
        Admob,
    }

    public enum AdStrategy {
        Default,
        Native_ins,
    }
}
