package com.pelvebex.chat.bambu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BambuUnScorllViewPager extends ViewPager {

    public boolean canScroll;
    public boolean smoothScroll;

    // 仅在允许滑动时拦截并处理触摸事件
    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false, the pager ignores swipes and touches pass on. When true, it
        // claims only what the pager itself would, so taps still reach the pages.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")

    @Override

    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCanScrollBb(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument call uses the smoothScroll flag, which is false until set, so pages
        // jump without animation.
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScrollStyleBb(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public BambuUnScorllViewPager(Context context) {
        super(context);
    }

    public BambuUnScorllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
