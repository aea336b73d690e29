package com.zentavia.goctapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner轮播图加载器
 *
 * Passed to Banner.setImageLoader; each banner item path (the picture URL, e.g.
 * NEWS_IMAGE_URL_BASE + newsId) is loaded with Glide into the page's ImageView.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
