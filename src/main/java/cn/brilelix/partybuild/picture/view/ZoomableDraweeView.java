/*
 * Image view that keeps its own zoom Matrix and current scale. Touch events feed a pinch detector
 * and a gesture detector; each gesture updates the matrix, then fixBounds pulls the content back
 * so no gap appears inside the view. onDraw applies the matrix before the image is drawn, and
 * loading a new image resets the zoom first.
 */
package cn.brilelix.partybuild.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片：双指缩放（1-4倍），双击放大/还原，放大后拖动，单击回调
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private final Matrix mZoom = new Matrix();
    /**
     * Tracks the total scale held in mZoom and is kept between 1 and 4 by onScale.
     */
    private float mScale = 1;
    private OnClickListener mOnClickListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total scale, then turns it back into a step relative to the
                // current one. Example: at scale 3 a factor of 2 asks for 6, which is clamped to
                // 4, so f is 4/3 and the scale ends at 4.
                float f = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
                mScale *= f;
                mZoom.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) mOnClickListener.onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1) {
                    setRecoverState();
                } else {
                    // This branch runs only at scale 1, so doubling the matrix makes the total
                    // exactly 2.
                    mScale = 2;
                    mZoom.postScale(2, 2, e.getX(), e.getY());
                    fixBounds();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1) {
                    // Scroll distances point opposite to the finger's motion, so they are negated
                    // to move the content with the finger; at scale 1 dragging is ignored.
                    mZoom.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                }
                return true;
            }
        });
    }

    public void load(Uri uri) {
        setRecoverState();
        setImageURI(uri);
    }

    /**
     * 还原到未缩放
     */
    public void setRecoverState() {
        mScale = 1;
        mZoom.reset();
        invalidate();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 放大后的内容始终盖满本View
     */
    private void fixBounds() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        mZoom.mapRect(r);
        // The scale is at least 1, so the mapped rectangle is never smaller than the view and at
        // most one side per axis can show a gap. Example: in a 100-pixel-wide view zoomed to 200
        // and dragged to span -150 to 50, the right edge falls 50 short, so dx is 50.
        float dx = r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        mZoom.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in or with more than one finger down, the parent is asked not to intercept,
        // so drags pan the picture instead of scrolling the parent.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(mScale > 1 || event.getPointerCount() > 1);
        // Always consumes the event so that later events in the same gesture still reach this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The matrix must be applied before super draws; save and restore keep it from affecting
        // later drawing on the canvas.
        canvas.concat(mZoom);
        super.onDraw(canvas);
        canvas.restore();
    }

    public interface OnClickListener {
        void onClick();
    }
}
