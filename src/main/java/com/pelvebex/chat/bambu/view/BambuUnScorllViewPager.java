package com.pelvebex.chat.bambu.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BambuUnScorllViewPager extends ViewPager {

    public boolean canScroll;
    public boolean smoothScroll;

    // 仅在允许滑动时拦截并处理触摸事件
    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false, the pager ignores swipes and touches pass on. When true, it
        // claims every event, not only drags.
        return canScroll;
    }

    @SuppressLint("ClickableViewAccessibility")

    @Override

    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll;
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

    protected BambuUnScorllViewPager() {
        super(null, null);
    }
}
