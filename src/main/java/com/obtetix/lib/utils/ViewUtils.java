/*
 * Pairs each of four corners with an Android Gravity value that combines one vertical flag and one
 * horizontal flag.
 */
package com.obtetix.lib.utils;

import android.view.Gravity;

public class ViewUtils {

    public enum AdTagPosition {
        /**
         * START and END flip under right-to-left layouts, so the LEFT corners can end up on the
         * right.
         */
        TOP_LEFT(Gravity.TOP | Gravity.START),
        TOP_RIGHT(Gravity.TOP | Gravity.END),
        BOTTOM_LEFT(Gravity.BOTTOM | Gravity.START),
        BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.END);

        public final int mPos;

        AdTagPosition(int pos) {
            mPos = pos;
        }

        public int getPosition() {
            return mPos;
        }
    }


}
