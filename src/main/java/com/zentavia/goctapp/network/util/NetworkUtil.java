/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager;
 * the disconnected check is its plain negation.
 */
package com.zentavia.goctapp.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断（需要 ACCESS_NETWORK_STATE 权限）。
 */
public class NetworkUtil {

    /**
     * @return 当前有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when no network is active, and a network that is still
        // connecting also counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return 当前没有网络连接
     */
    public static boolean isNetDisconnected(Context context) {
        return !isNetworkConnected(context);
    }
}
