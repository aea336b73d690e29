/*
 * Hides the soft keyboard of the window that holds a given view, through the system
 * InputMethodManager.
 */
package com.zentavia.goctapp.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtil {

    /**
     * 隐藏 view（通常是输入框）所在窗口的软键盘。
     */
    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 means no restriction on how the keyboard was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
