package com.bralerix.plugin.sms.kika.constant;

public class AppConstant {

    public static final String KEYBOARD_KEY = "o48o-bnc";//键盘内容的id

    public static final String KEY_FONT_DEV = "ZTS71zKYvs";//Font

    /**
     * 内容
     */
    public static final String KEY_FONT = "wON3QDI9Ke";//Font


    /**
     * 渠道
     */
    public static final String CHANNEL_KEY = "Hifont";//渠道名称

    public static final String HIFONT_PACKAGENAME = "com.xinmei365.font";
    public static final String SAMSUNG_PACKAGENAME = "com.monotype.android.font.foundation";

    public static final String FILPFONT_MD5_2 = "bb9cae35784f974f01c008f4b29899a5";
    public static final String FILPFONT_MD5 = "c634621d7cfa14d4a968f352f14f3e60";

    public static final String KEY_PUSH = "key_push";
    public static final String KEY_ITEM_FONT = "key_item_font"; //Intent数据接受key——itemFont
    public static final String KEY_SOURCE = "key_source"; //Intent数据接受key——fontSource

    public static final String UNKNOWN = "unknown";

    public interface FACEBOOK {
        String FACEBOOK_PLACEMENT_ID_NATIVE_DETAIL = "facbook_placement_id_native_detail";
    }

    public interface ADMOB {
        /**
         * Main页Banner广告ID
         */
        String ADMOB_AD_UNIT_ID_BANNER_MAIN = "admob_ad_unit_id_banner_active";
        String ADMOB_AD_UNIT_ID_BANNER_MAIN_DEF = "admob_ad_unit_id_banner_active_def";
        /**
         * 详情页原生广告ID
         */
        String ADMOB_AD_UNIT_ID_NATIVE_DETAIL = "admob_ad_unit_id_native_detail";
        String ADMOB_AD_UNIT_ID_NATIVE_DETAIL_DEF = "admob_ad_unit_id_native_detail_def";

        /**
         * 锁屏Banner广告ID
         */
        String ADMOB_AD_UNIT_ID_BANNER_LOCKER = "admob_ad_unit_id_banner_locker";

        /**
         * 应用页广告ID
         */
        String ADMOB_AD_UNIT_ID_APPLY = "admob_ad_unit_id_apply";
        String ADMOB_AD_UNIT_ID_APPLY_DEF = "admob_ad_unit_id_apply_def";

        /**
         * 退出应用广告ID
         */
        String ADMOB_AD_UNIT_ID_EXIT_APP_DEF = "admob_ad_unit_id_exit_app_def";
        String ADMOB_AD_UNIT_ID_EXIT_APP_FILL = "admob_ad_unit_id_exit_app_fill";

        String ADMOB_AD_UNIT_ID_INS_SPLASH = "admob_ad_unit_id_splash_fill";
        String ADMOB_AD_UNIT_ID_NATIVE_SPLASH = "admob_ad_unit_id_splash";

        String ADMOB_AD_UNIT_ID_NATIVE_CLEAN_WINDOW = "admob_native_id_clean_window";
        String ADMOB_AD_UNIT_ID_NATIVE_CLEAN_WINDOW_FINISH = "admob_native_id_clean_window_finish";
    }

}
