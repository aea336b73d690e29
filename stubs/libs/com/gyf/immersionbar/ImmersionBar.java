/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar), not served on Maven Central for android.support
 * (the served com.geyifeng build is AndroidX and has no with(support Fragment)): colours the status
 * bar of the activity's window.
 *
 * statusBarColor(String) parses at once with Color.parseColor, so a malformed colour throws
 * IllegalArgumentException. init() sets the window's status bar colour. The stand-in does not draw
 * under the status bar, so the content always starts below it: fitsSystemWindows(true) needs no
 * padding, fitsSystemWindows(false) is recorded only. navigationBarEnable is recorded only.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {

    private final Activity mActivity;
    private boolean mFitsSystemWindows;
    private Integer mStatusBarColor;
    private boolean mNavigationBarEnable = true;

    private ImmersionBar(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(String color) {
        mStatusBarColor = Color.parseColor(color);
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || mStatusBarColor == null) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mStatusBarColor);
    }
}
