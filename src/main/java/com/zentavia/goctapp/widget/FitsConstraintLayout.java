/*
 * A ConstraintLayout that keeps only the bottom system-window inset on KitKat and later. It pads
 * itself only at the bottom and lets content run under the top and side insets.
 */
package com.zentavia.goctapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.WindowInsets;

public class FitsConstraintLayout extends ConstraintLayout {


    public FitsConstraintLayout(Context context) {
        super(context);
    }

    public FitsConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitsConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Example: insets of 0, 72, 0, 126 become 0, 0, 0, 126 before ConstraintLayout sees them;
        // the fitSystemWindows path above zeroes the same three sides in place.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()))
                : insets;
    }

}
