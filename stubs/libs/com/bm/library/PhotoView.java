/*
 * Stand-in for PhotoView (com.bm.library), not served on Maven Central: a zoomable ImageView.
 * Until enable() it is a plain ImageView. After enable(), a pinch scales the image (1x to 4x) around
 * the fingers, a double tap toggles 1x / 2.5x at the tapped point, a drag pans a zoomed image, and a
 * single tap performs the normal click. On the first zoom the view switches to ScaleType.MATRIX,
 * starting from the matrix the caller's scale type produced; back at 1x that matrix is restored,
 * and a new drawable resets the zoom and the caller's scale type.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private boolean mZoomEnabled;
    private float mScale = 1f;
    private Matrix mBaseMatrix;
    private ScaleType mScaleTypeBeforeZoom;
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on pinch / double-tap zoom. */
    public void enable() {
        if (mScaleDetector == null) {
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    zoomTo(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return performClick();
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (mScale > 1f) {
                        mMatrix.postTranslate(-distanceX, -distanceY);
                        setImageMatrix(mMatrix);
                    }
                    return true;
                }
            });
        }
        mZoomEnabled = true;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        if (mBaseMatrix == null) {
            // First zoom: continue from what the current scale type shows.
            mBaseMatrix = new Matrix(getImageMatrix());
            mMatrix.set(mBaseMatrix);
            mScaleTypeBeforeZoom = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        if (scale == 1f) {
            mMatrix.set(mBaseMatrix);
        } else {
            mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        }
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed, with the caller's scale type. (Also called from the super
        // constructor, before the fields are set.)
        if (mBaseMatrix != null) {
            mBaseMatrix = null;
            mScale = 1f;
            setScaleType(mScaleTypeBeforeZoom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
