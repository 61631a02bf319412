/*
 * String values used when reporting tracking events: one type value, one event value and several
 * item values that name page shows, splash open and exit, and button clicks.
 */
package com.bralerix.plugin.sms.track;

public class TrackConstants {
    /**
     * 类型常量
     */
    public static final String LAYOUT = "plugin_apk";
    /**
     * 事件常量
     */
    public static final String PAGE_ENTER = "page_enter";

    /**
     * 操作常量
     */
    public static final String ITEM_HOMEPAGE_SHOW = "homepage_show";
    public static final String ITEM_KEYBOARDPAGE_SHOW = "keyboardpage_show";
    public static final String ITEM_SPLASH_OPEN = "splash_open";
    public static final String ITEM_SPLASH_EXIT = "splash_exit";
    /**
     * Click items share the _click suffix, while page items end in _show.
     */
    public static final String ITEM_YES_CLICK = "yes_click";
    public static final String ITEM_NO_CLICK = "no_click";
    public static final String ITEM_ACTIVE_CLICK = "active_click";

}
