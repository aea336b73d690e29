/*
 * Stand-in for blankj utilcode (com.blankj.utilcode.util), whose only served versions are AndroidX:
 * dp to px with the system display density, rounded.
 */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
