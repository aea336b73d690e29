package com.zentavia.goctapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片控件（新闻列表缩略图）
 *
 * Clips whatever it draws to a rectangle with rounded corners, so a picture loaded straight into it
 * by Glide gets the same 10 px corners that NewsAdapter's RoundedCorners(10) describes. The clip
 * follows the view's current size, so it works for any layout size.
 */
public class CustomCircularImageView extends AppCompatImageView {

    /** Corner radius in px. */
    private static final float CORNER_RADIUS = 10f;

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public CustomCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipRect.set(0, 0, w, h);
        clipPath.addRoundRect(clipRect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // An empty path (before the first layout) would clip everything away, so it is skipped.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
