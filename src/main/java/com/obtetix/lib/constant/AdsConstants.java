/*
 * Holds ad placement identifiers as string constants: one set for interstitial and native slots on
 * the entry, exit, loading and font-details screens, and a second set, under its own comment, for
 * list and font-details placements.
 */
package com.obtetix.lib.constant;

public class AdsConstants {
    /**
     * Each field is a compile-time constant, so other classes copy its value when they are
     * compiled, and a changed value only takes effect in callers once they are rebuilt.
     */
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_ENTER = "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_ENTER";
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_ENTER2 = "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_ENTER2";
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_FONT_DETAILS_SECOND_DOWNLOAD = "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_FONT_DETAILS_SECOND_DOWNLOAD";
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_FONT_DETAILS_BANNER = "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_FONT_DETAILS_BANNER";
    public static final String FB_PLACEMENT_ID_NATIVE_FONTPACK = "YOUR_FB_PLACEMENT_ID_NATIVE_FONTPACK";
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_EXIT = "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_EXIT";
    public static final String FB_PLACEMENT_ID_INTERSTITIAL_LOADING = "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_LOADING";

    //for koala
    public static final String KOALA_PLACEMENT_EXPAND_LIST = "hifont_expand_list_ads";
    public static final String KOALA_PLACEMENT_FONT_DETAILS_BANNER = "hifont_font_detalis_banner";
    public static final String KOALA_PLACEMENT_FONT_DETAILS_GIFT_BEFORT_DOWNLOAD = "hifont_font_details_before_download_icon_ads";
    public static final String KOALA_PLACEMENT_FONT_DETAILS_GIFT_DOWNLOAD = "hifont_font_details_downLoad_icon_ads";
    public static final String KOALA_PLACEMENT_FONT_DETAILS_SECOND_DOWNLOAD = "hifont_font_details_second_download_ads";
    /**
     * Its value differs from the font-details banner id above only by the trailing 1, so the two
     * name separate slots.
     */
    public static final String KOALA_PLACEMENT_FONT_DETAILS_BANNER1 = "hifont_font_detalis_banner1";
    /** 字体详情页拉起Apus launcher的广告位 */
    public static final String KOALA_PLACMENT_FONT_GET_APUS_LAUNCHER = "hifont_fontdetails_getlauncher_ad";
}
