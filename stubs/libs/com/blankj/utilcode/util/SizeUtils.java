/*
 * Stand-in for blankj utilcode (com.blankj.utilcode.util), whose only served versions are AndroidX:
 * px to dp with the system display density, rounded.
 */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int px2dp(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
