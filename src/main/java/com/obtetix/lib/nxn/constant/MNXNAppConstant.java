/*
 * Integer codes that callers compare with layout entry types and categories, plus the name of a
 * string key.
 */
package com.obtetix.lib.nxn.constant;

public class MNXNAppConstant {
    public static final String KEY_CATEGORY_KEY = "key_category_key";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BANNER = 2;

    public interface LayoutType {
        public static final int TYPE_LAUNCHER_1x1 = 10001;
        /**
         * The color and theme-group layout types use the same numbers as their matching
         * categories, 17 and 18.
         */
        public static final int TYPE_COLOR = 17;
        public static final int TYPE_THEME_GROUP = 18;
        public static final int TYPE_TITLE = 2;
    }

    public interface LayoutCategory {
        public static final int CATEGORY_1X1 = 4;
        public static final int CATEGORY_COLOR = 17;
        public static final int CATEGORY_THEME_GROUP = 18;
    }
}
