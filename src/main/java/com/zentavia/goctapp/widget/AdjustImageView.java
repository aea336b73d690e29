/*
 * Sizes the view to its drawable's aspect ratio. The width comes from the parent's width spec and
 * the height is derived from it; with no drawable, the usual ImageView measuring applies.
 */
package com.zentavia.goctapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：根据图片的宽高比例动态调节显示尺寸
 */

public class AdjustImageView extends AppCompatImageView {

    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable mDrawable = getDrawable();
        // Example: a 1080 pixel width spec and an 800 by 600 drawable give 1080 * 600 / 800 = 810,
        // and ceil rounds any fraction up. The height spec is ignored.
        if (mDrawable != null) {
            //获取当前的宽
            int imageWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            //按图片宽高比计算当前imageView的高度
            int imageHeight = (int) Math.ceil((float) imageWidth * mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth());
            //将计算出来的宽高进行赋值
            setMeasuredDimension(imageWidth, imageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
