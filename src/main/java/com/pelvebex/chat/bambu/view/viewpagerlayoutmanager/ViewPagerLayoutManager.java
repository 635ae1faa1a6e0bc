/*
 * Lays out a vertical RecyclerView one full page at a time and reports paging to a PagerListener.
 * A PagerSnapHelper and a child attach listener are added when the RecyclerView is attached to the
 * window and removed when it is detached. scrollVerticallyBy records the last scroll step, whose
 * sign sets the direction reported when a page detaches. An idle scroll state reports the page the
 * helper has snapped to.
 */
package com.pelvebex.chat.bambu.view.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.pager.PagerListener;

/**
 * A vertical list that rests on one page at a time (a PagerSnapHelper) and tells its listener when
 * the first page is laid out, when a page leaves the screen and when a page comes to rest.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PagerListener listener;
    /** The last scroll step: positive while moving towards the next page. */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Fires whenever a child attaches while it is the only child, which is the
                    // case for the first page laid out.
                    if (listener != null && getChildCount() == 1) {
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (listener != null) {
                        // A drift of zero counts as forward. Example: after a dy of -30, the
                        // detached page is reported with false.
                        listener.onPageRelease(drift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setOnViewPagerListener(PagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        // Passing null detaches the snap helper from the view it was attached to, so a later
        // attach starts afresh.
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            int position = getPosition(page);
            // Example: with 5 items, coming to rest on position 4 reports true for the last page.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before the scroll itself, so detach events raised during this scroll see this
        // step's sign.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
