/*
 * Lets a SwipeRefreshLayout wrap horizontally scrolling children by refusing to intercept a
 * gesture once it turns mainly sideways. ACTION_DOWN records the start point. Each ACTION_MOVE
 * compares the distance travelled on both axes with the system touch slop. The resulting flag
 * lasts until the gesture ends, and every other case defers to the base class.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BambuVpSwipeRefreshLayout extends SwipeRefreshLayout {

    public int touchSlop;

    public float lastTouchY;
    public boolean isHorizontalDrag;

    public float lastTouchX;

    // 横向拖动时不拦截，交给子视图处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                lastTouchX = event.getX();
                isHorizontalDrag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag) {
                    // Once a gesture is marked horizontal, its remaining moves go to the child
                    // without being checked again.
                    return false;
                }

                float currentY = event.getY();
                float deltaX = Math.abs(event.getX() - lastTouchX);
                float deltaY = Math.abs(currentY - lastTouchY);

                // Distances are measured from the down point, not from the previous move. With a
                // slop of 24, a drag of 30 px sideways and 10 px down marks the gesture
                // horizontal.
                if (deltaX > touchSlop && deltaX > deltaY) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                isHorizontalDrag = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public BambuVpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BambuVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the platform's minimum distance in pixels before a move counts
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
