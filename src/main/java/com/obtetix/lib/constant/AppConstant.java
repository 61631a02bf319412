/*
 * Gathers app-wide values: package names and a prefix for font packages, query keys that pick a
 * development or production set from Config.isDebug(), intent-extra keys, a format string, a
 * store-link builder and two nested interfaces of integer layout codes. The query-key choice is
 * made once, when the class is first initialised, and holds for the whole process.
 */
package com.obtetix.lib.constant;

import androidx.annotation.NonNull;

import com.obtetix.lib.Config;

public class AppConstant {
    public static final String SAMSUNG_PACKAGENAME = "com.monotype.android.font.foundation";
    public static final String FLIPFONT_PREFIX = "com.monotype.android.font.fontpack.flipfont";
    public static final String UNKNOWN = "unknown";
    public static final String FACEBOOK_URL = "http://www.facebook.com/ExamplePage";
    public static final String HIFONT_FLIPFONT_PREFIX = "com.monotype.android.font.custom";//hifont 字体前缀
    public static final String PACKAGE_NAME_KIKAKEYBOARD = "com.qisiemoji.inputmethod";
    //use the dev api keys in debug builds
    public static final boolean QUERY_DEV_API = Config.isDebug();
    // api key
    public static final String QUERY_KEY_FONT = "YOUR_QUERY_KEY_FONT";
    /**
     * The font, keyboard, live-wallpaper and locker-top-new keys have one value for every build;
     * only the keys written as ternaries switch with QUERY_DEV_API.
     */
    public static final String QUERY_KEY_KEYBOARD = "YOUR_QUERY_KEY_KEYBOARD";
    public static final String QUERY_KEY_LIVE_WALLPAPER = "YOUR_QUERY_KEY_LIVE_WALLPAPER";
    public static final String QUERY_KEY_LAUNCHER_TOP_HOT = QUERY_DEV_API ? "YOUR_DEV_QUERY_KEY_LAUNCHER_TOP_HOT" : "YOUR_QUERY_KEY_LAUNCHER_TOP_HOT";
    public static final String QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE = QUERY_DEV_API ? "YOUR_QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE" : "YOUR_QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE";
    public static final String QUERY_KEY_LAUNCHER_TOP_NEW = QUERY_DEV_API ? "" : "YOUR_QUERY_KEY_LAUNCHER_TOP_NEW";
    public static final String QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE = QUERY_DEV_API ? "YOUR_DEV_QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE" : "YOUR_QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE";
    public static final String QUERY_KEY_LOCKER_TOP_HOT = QUERY_DEV_API ? "YOUR_DEV_QUERY_KEY_LOCKER_TOP_HOT" : "YOUR_QUERY_KEY_LOCKER_TOP_HOT";
    public static final String QUERY_KEY_LOCKER_TOP_NEW = "YOUR_QUERY_KEY_LOCKER_TOP_NEW";
    public static final String QUERY_KEY_DISPLACEMENT_WALLPAPER = QUERY_DEV_API ? "YOUR_DEV_QUERY_KEY_DISPLACEMENT_WALLPAPER" : "YOUR_QUERY_KEY_DISPLACEMENT_WALLPAPER";

    /**
     * Declared without final, so any code may reassign it, and later readers see the new value.
     */
    public static String FALSH_MODE = "flashmode";

    //intent extra
    public static final String KEY_TAB_CURRENT = "key_tab_current";
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_SOURCE_BUTTON = "key_source_button";
    public static final String KEY_PUSH = "key_push";

    public static final String HOME_ITEM_KEY_AD = "AD";
    public static final String KEY_MEDIUM = "key_medium";
    public static final String KEY_CATEGORY_KEY = "key_category_key";
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_THEME = "key_theme";
    public static final String KEY_ITEM = "key_item";
    public static final String KEY_EMOJI = "key_emoji";
    public static final String KEY_WALLPAPER_INFO_LIST = "key_wallpaper_info_list";
    public static final String KEY_FROM_PUSH_TYPE = "key_from_push_type";
    public static final String KEY_SELECTED_IDX = "key_selected_idx";
    public static final String KEY_CAMPAIGN_REF = "key_campaign_ref";
    public static final String MATE_KEY_UMENG_CHANNEL = "UMENG_CHANNEL";
    public static final String MATE_KEY_XMHT_FONT = "XMHT_APPNAME";
    /**
     * Also not final. Its two %s markers are filled in order by String.format, so the first
     * argument becomes the site id and the second the device id.
     */
    public static String HIFONT2KIKA_URL = "https://control.kochava.com/v1/cpi/click?campaign_id=YOUR_KOCHAVA_CAMPAIGN_ID&network_id=6407&site_id=%s&device_id=%s";

    /**
     * Appends packageName to a store details link and adds a referrer whose inner pairs are
     * percent-encoded (%3D for =, %26 for &), so they travel as one parameter. For ref "menu" the
     * referrer carries utm_medium%3Dmenu between the fixed source and campaign pairs; ref is
     * inserted as given, and a null ref becomes the text null.
     */
    public static String getPromotionKikaUrl(@NonNull String packageName, String ref) {
        return "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3Dhifont%26utm_medium%3D" + ref + "%26utm_campaign%3Dhifont%26utm_term%3D%26utm_content%3D%26";
    }


    public static final String DEVICE_UID_IN_PREFERENCE = "DEVICE_UID";

    /**
     * Members of an interface are implicitly public static final. Codes run 1 to 11 and then jump
     * to 16, so 12 to 15 are not assigned here.
     */
    public interface LayoutCategory{
        /**
         * 大图轮播(sliderImageList)
         */
        int CATEGORY_SLIDER = 1;
        /**
         * 大图(banner)
         */
        int CATEGORY_BANNER = 2;
        /**
         * 大图(2x1)
         */
        int CATEGORY_2X1 = 3;
        /**
         * Item(1x1)
         */
        int CATEGORY_1X1 = 4;
        /**
         * Item(2x2)
         */
        int CATEGORY_2X2 = 5;
        /**
         * Item(list)
         */
        int CATEGORY_LIST = 6;
        /**
         * Item(2x1 no title)
         */
        int CATEGORY_2X1_NO_TITLE = 7;
        /**
         * Item(1x1 no title)
         */
        int CATEGORY_1X1_NO_TITLE = 8;
        /**
         * Item(2x2 no title)
         */
        int CATEGORY_2X2_NO_TITLE = 9;
        /**
         * Item(2x1 only ad)
         */
        int CATEGORY_AD = 10;
        /**
         * Item(2x2 only ad)
         */
        int CATEGORY_AD_2X2 = 11;

        /**
         * Item(2x1 no title 有图片)
         */
        int CATEGORY_2X1_NO_TITLE_IMG = 16;
    }

    /**
     * Uses a numbering separate from LayoutCategory, so one int means different things in each: 2
     * is CATEGORY_BANNER there but TYPE_TITLE here, and a reader must know which interface a code
     * belongs to.
     */
    public interface LayoutType{
        /**
         * 大图轮播
         */
        int TYPE_SLIDER = 1;
        /**
         * 标题
         */
        int TYPE_TITLE = 2;
        /**
         * 二个Item
         */
        int TYPE_DOUBLE_ITEM = 3;
        /**
         * 只有一个Item
         */
        int TYPE_SINGLE = 4;

        /**
         * linear
         */
        int TYPE_LINEAR = 5;

        /**
         * banner
         */
        int TYPE_BANNER = 6;

        /**
         * 小列表
         */
        int TYPE_LIST = 7;

        /**
         * ad大图
         */
        int TYPE_AD_BIG = 8;

        /**
         * ad小图
         */
        int TYPE_AD_SMALL = 9;
        /**
         * 二个Item
         */
        int TYPE_DOUBLE = 10;
        /**
         * ad极小
         */
        int TYPE_AD_TINY = 11;
        /**
         * Item(无title 只有图片)
         */
        int TYPE_IMAGE = 12;
    }
}
