/*
 * Banner image loader whose views are CustomImageView instances created without attributes;
 * subclasses supply the actual image display.
 */
package com.zentavia.goctapp.widget;

import android.content.Context;

import com.youth.banner.loader.ImageLoaderInterface;

/**
 * Banner轮播图加载框架
 */
public abstract class JsImageLoader implements ImageLoaderInterface<CustomImageView> {

    @Override
    public CustomImageView createImageView(Context context) {
       CustomImageView imageView = new CustomImageView(context, null);
        return imageView;
    }



}
