/*
 * Builds fresh LinearLayout params that are always full width, with either content height or full
 * parent height.
 */
package com.obtetix.lib.utils;

import android.widget.LinearLayout;

public class LayoutParamsHelper {

    public static LinearLayout.LayoutParams getLinearLayoutParamWrap(){
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout.LayoutParams getLinearLayoutParamMatch(){
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
