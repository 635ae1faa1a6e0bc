/*
 * Forwards each scroll-position change of a NestedScrollView to one optional listener, after the
 * base class has handled it.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class BambuNestedScrollView extends NestedScrollView {

    public OnScrollListener scrollListener;

    public BambuNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BambuNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The base call runs first, so the listener sees the new position only after
        // NestedScrollView has processed it. With no listener set, changes are simply not
        // reported.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrollPositionChanged(int newScrollX, int newScrollY, int oldScrollX, int oldScrollY);
    }
}
