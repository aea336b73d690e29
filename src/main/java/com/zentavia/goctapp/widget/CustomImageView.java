package com.zentavia.goctapp.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Banner轮播图的图片控件
 *
 * The page view that JsImageLoader creates for each banner item. It fills its page and crops the
 * picture to it, like the banner's own default image view.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
