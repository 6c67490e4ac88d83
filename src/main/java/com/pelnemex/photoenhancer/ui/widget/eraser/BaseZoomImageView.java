package com.pelnemex.photoenhancer.ui.widget.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A view that shows one bitmap and zooms it with two fingers, between 1x and 4x about the pinch
 * focus. Subclasses draw the bitmap themselves with {@link #tranLeft}, {@link #tranTop} and
 * {@link #scale}, and map touches back with {@link #toImageX} and {@link #toImageY}.
 */
public class BaseZoomImageView extends View {
    private static final float MAX_SCALE = 4f;

    protected Bitmap mBgBitmap;
    protected final Rect srcRect = new Rect();
    protected float tranLeft = 0f;
    protected float tranTop = 0f;
    protected float scale = 1f;
    protected boolean isScaling = false;

    private final ScaleGestureDetector scaleDetector;

    public BaseZoomImageView(Context context) {
        this(context, null);
    }

    public BaseZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch zoom stays between 1x and 4x.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                // Keeps the image point under the pinch focus fixed. For focus 100, tran 0 and
                // scale 1 to 2, tran becomes 100 - 100 * 2 = -100, and image x 100 still lands at
                // -100 + 100 * 2 = 100.
                tranLeft = detector.getFocusX() - (detector.getFocusX() - tranLeft) * factor;
                tranTop = detector.getFocusY() - (detector.getFocusY() - tranTop) * factor;
                applyScale(newScale);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBgBitmap = bitmap;
        if (bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            srcRect.setEmpty();
        }
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    /** Sets the zoom; 1 also puts the image back in place. */
    public void setScale(float newScale) {
        // Unlike pinch zoom, this value is not clamped. At or below 1 the offset is also cleared.
        if (newScale <= 1f) {
            tranLeft = 0f;
            tranTop = 0f;
        }
        applyScale(newScale);
    }

    private void applyScale(float newScale) {
        scale = newScale;
        // Subclasses hear of the change before the redraw.
        onScaleChanged(scale);
        invalidate();
    }

    /** Called after every change of the zoom. */
    protected void onScaleChanged(float scale) {
    }

    /**
     * Inverse of screen = tran + image * scale.
     */
    protected float toImageX(float x) {
        return (x - tranLeft) / scale;
    }

    protected float toImageY(float y) {
        return (y - tranTop) / scale;
    }

    /**
     * Two-finger gestures zoom and are kept from the subclass, which then sees a cancel; one finger
     * goes on to {@link #onTouchEvent}.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once a zoom starts, all events go to the detector until up or cancel, even after going
        // back to one finger.
        if (event.getPointerCount() > 1 || isScaling) {
            if (!isScaling) {
                isScaling = true;
                // A synthetic cancel makes a subclass end the one-finger gesture it had begun.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                // The copy came from obtain and is recycled here.
                cancel.recycle();
            }
            scaleDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isScaling = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
