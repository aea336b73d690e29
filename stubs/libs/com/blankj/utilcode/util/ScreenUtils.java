/*
 * Stand-in for blankj utilcode (com.blankj.utilcode.util), whose only served versions are AndroidX:
 * the app-usable screen width (window size) and the full screen height (real display size), in px.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getAppScreenWidth() {
        Point size = new Point();
        display().getSize(size);
        return size.x;
    }

    public static int getScreenHeight() {
        Point size = new Point();
        display().getRealSize(size);
        return size.y;
    }

    private static Display display() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
}
