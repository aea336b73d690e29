/*
 * Reads device identifiers and build properties. The two identifier getters look up
 * TelephonyManager and pick the API by SDK level, turning a missing service or a SecurityException
 * into null. The other getters return android.os.Build fields directly.
 */
package com.zentavia.goctapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息，登录时一起上报。
 */
public class DeviceUtil {

    /**
     * IMEI。需要 READ_PHONE_STATE 权限；没有权限（Android 10 起普通应用都拿不到）或没有电话功能时返回 null。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // getSystemService can return null when the device has no telephony service, which is
            // why the next check is there.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // getImei only exists from API 26; older systems only have getDeviceId, which on CDMA
            // phones gives an MEID or ESN instead of an IMEI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * MEID（CDMA 设备）。条件同 getImei。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getMeid only exists from API 26, so below that no MEID is read.
                return tm.getMeid();
            }
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 厂商，例如 "Xiaomi"
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本，例如 "9"
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SDK 版本，例如 28
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
