// Stand-in for bm-library's PhotoView (com.bm.library); the registry does not serve it.
package com.bm.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that, once enabled, zooms with a pinch between its fitted size and the maximum scale. */
public class PhotoView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled;
    private boolean pinched;
    private float maxScale = 2.5f;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(maxScale, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                pinched = true;
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** A touch sequence that pinched does not count as a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinched = false;
        }
        scaleDetector.onTouchEvent(event);
        if (pinched || scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                cancelPendingInputEvents();
                setPressed(false);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
