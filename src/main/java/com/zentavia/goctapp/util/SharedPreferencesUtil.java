/*
 * Opens the app's single private SharedPreferences file under one fixed name, either through the
 * application instance or through a given Context.
 */
package com.zentavia.goctapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentavia.goctapp.GoctApplication;

/**
 * 应用唯一的 SharedPreferences 文件（登录用户、testurl、缓存、搜索历史等都在这里）。
 */
public class SharedPreferencesUtil {

    private static final String NAME = "goctapp";

    public static SharedPreferences sharedPreferences() {
        // Uses the application instance, so callers that have no Context reach the same file.
        return sharedPreferences(GoctApplication.getInstance());
    }

    public static SharedPreferences sharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
