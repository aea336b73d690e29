/*
 * Stand-in for blankj utilcode (com.blankj.utilcode.util), whose only served versions are AndroidX:
 * the public DCIM directory on external storage, or "" when external storage is not mounted.
 */
package com.blankj.utilcode.util;

import android.os.Environment;

public final class PathUtils {

    private PathUtils() {
    }

    public static String getExternalDcimPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }
}
