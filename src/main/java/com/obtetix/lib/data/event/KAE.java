/*
 * Defines string constants for event reporting: an activity label, operate types such as click,
 * show and installed, item kinds, menu entries and layout names. There is no logic here. Callers
 * pass these values, so only the string text, not the field name, changes what callers send.
 */
package com.obtetix.lib.data.event;

public class KAE {
    //ACTIVITY
    public static final String APP_LAYOUT_ACTIVITY = "Fragments";
    //position
    public static final String OPERATE_TYPE_POSITION = "position";
    //detail page
    public static final String OPERATE_TYPE_DETAILS = "show_details";
    //click
    public static final String OPERATE_TYPE_CLICK = "click";
    //page show
    public static final String OPERATE_TYPE_PAGE = "page";
    //show
    public static final String OPERATE_TYPE_SHOW = "show";
    //when installed
    public static final String OPERATE_TYPE_INSTALL = "installed";

    //item
    public static final String OPERATE_TYPE_ITEM = "item";
    //slider item
    public static final String APP_ITEM_SLIDER = "slider";
    //banner item
    public static final String APP_ITEM_BANNER = "banner";
    //card item
    public static final String APP_ITEM_CARD = "card";
    //button item
    public static final String APP_ITEM_BUTTON = "button";
    //category item
    public static final String APP_ITEM_CATEGORY = "category";
    //font theme item
    public static final String APP_ITEM_THEME = "theme";
    /**
     * The theme-category value is font_category, which keeps it distinct from the plain category
     * used by APP_ITEM_CATEGORY.
     */
    public static final String APP_ITEM_THEME_CATEGORY = "font_category";
    public static final String APP_ITEM_EMOJI = "emoji";
    public static final String APP_ITEM_SOUND = "sound";
    public static final String APP_ITEM_STICKER = "sticker";
    //web item
    public static final String APP_ITEM_WEB = "web";
    //download item
    public static final String APP_ITEM_DOWNLOAD = "download";

    //activity change
    public static final String APP_ITEM_ACTIVITY_TAB_CHANGE = "tab_change";
    public static final String APP_FLIFONY_SING = "different_signatures";
    // menu
    public static final String APP_MENU = "app_menu";
    public static final String APP_MENU_PAGE_DISMISS = "page_dismiss";
    public static final String APP_MENU_PAGE_SHOW = "page_show";
    public static final String APP_MENU_HOT = "hot";
    public static final String APP_MENU_NEW = "new";
    public static final String APP_MENU_COLORS = "colorfont";
    public static final String APP_MENU_FONGMODE = "font_mode";
    public static final String APP_MENU_ADAPTER = "expand";
    public static final String APP_MENU_FONT_RECOVERY = "font_recovery";
    public static final String APP_MENU_ALL = "allfont";
    /**
     * This has the same text as APP_ITEM_CATEGORY, so the string alone cannot tell a menu category
     * from a category item. The same holds for APP_MENU_ABOUT and APP_LAYOUT_ABOUT, which are both
     * about.
     */
    public static final String APP_MENU_CATEGORY = "category";
    public static final String APP_MENU_MYFONTS = "my_font";
    public static final String APP_MENU_LANGUAGE = "language";
    public static final String APP_MENU_CLEAN = "clearcahce";
    public static final String APP_MENU_ABOUT = "about";
    public static final String APP_MENU_MARK_FEEDBACK = "feedback";
    /**
     * Menu-mode variants add a _menu suffix, which keeps font_recovery_mode_menu and
     * font_mode_menu apart from font_recovery and font_mode above.
     */
    public static final String APP_MENU_FONT_RECOVERYMODE = "font_recovery_mode_menu";
    public static final String APP_MENU_FLIPFONT = "flipfont";
    public static final String APP_MENU_MODE = "font_mode_menu";
    /**
     * The flip_ prefix keeps these values apart from the plain category and allfont entries above.
     */
    public static final String APP_MENU_FLIP_HOME = "flip_home";
    public static final String APP_MENU_FLIP_POPULAR = "flip_popular";
    public static final String APP_MENU_FLIP_CATEGORY = "flip_category";
    public static final String APP_MENU_FLIP_EMOJI = "flip_emoji";
    public static final String APP_MENU_FLIP_ALL = "flip_all";

    //for layout
    public static final String APP_LAYOUT_MYFONT = "myfont";
    public static final String APP_LAYOUT_INSTALLED_OPEN = "open";
    public static final String APP_LAYOUT_ABOUT = "about";
    public static final String APP_LAYOUT_HOME = "home";
    /**
     * Online layout names end in _online; keyboard_promotion below is the one value in this run
     * without that suffix.
     */
    public static final String APP_LAYOUT_FONT_ONLINE = "font_online";
    public static final String APP_LAYOUT_KEYBOARD_ONLINE = "keyboard_online";
    public static final String APP_LAYOUT_KEYBOARD_PROMOTION = "keyboard_promotion";
    public static final String APP_LAYOUT_NAVIGATION = "main_navigation_online";
    public static final String APP_LAYOUT_PAPULA_ONLINE = "papular_online";
    public static final String APP_LAYOUT_CATEGORY_ONLINE = "category_online";
    public static final String APP_LAYOUT_EMOJI_ONLINE = "emoji_online";
    public static final String APP_LAYOUT_ALL_ONLINE = "all_online";
}
