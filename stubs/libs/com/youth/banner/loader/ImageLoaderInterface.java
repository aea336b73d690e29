/*
 * Stand-in for youth Banner 1.4 (com.youth.banner), not served on Maven Central: builds the view of
 * one banner page and loads an image (path = one element of Banner.setImages) into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
