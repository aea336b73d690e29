/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), which is not served on Maven Central
 * (and needs native libraries and a push service): no push service, it only records that it was
 * initialised and the debug flag.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private static volatile boolean sInited;
    private static volatile boolean sDebugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        sInited = true;
    }

    /** Stand-in only: whether init(Context) has been called in this process. */
    public static boolean isInited() {
        return sInited;
    }

    /** Stand-in only: the last value passed to setDebugMode. */
    public static boolean isDebugMode() {
        return sDebugMode;
    }
}
