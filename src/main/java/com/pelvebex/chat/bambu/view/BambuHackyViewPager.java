package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable pages: a pinch that ends while paging makes ViewPager ask for a pointer
 * that is gone ("pointerIndex out of range"); that touch is dropped instead of crashing.
 */
public class BambuHackyViewPager extends ViewPager {

    public BambuHackyViewPager(Context context) {
        super(context);
    }

    public BambuHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
