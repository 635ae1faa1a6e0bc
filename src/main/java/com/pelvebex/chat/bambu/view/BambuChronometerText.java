/*
 * Counting-up timer text: startTimer subscribes to an RxJava interval that emits 0, 1, 2 and so on
 * once per second, and each tick is formatted with AppUtils.formatDuration and stored in
 * timeCount, so getTimeCount reports the last shown second. stopTimer disposes the subscription,
 * and a later startTimer counts again from zero.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class BambuChronometerText extends AppCompatTextView {
    public Disposable timer = null;
    public long timeCount = 0;

    public BambuChronometerText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BambuChronometerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(AppUtils.formatDuration(0));
    }

    private void updateText(Long aLong) throws Exception {
        if (aLong == null) {
            return;
        }
        setText(formatTime(aLong));
    }

    public final String formatTime(Long aLong) {
        // Side effect: records the tick as the current count before formatting it.
        timeCount = aLong;
        return AppUtils.formatDuration(aLong);
    }

    public long getTimeCount() {
        return timeCount;
    }

    public void startTimer() {
        // A running timer is kept as is, so repeated calls do not stack subscriptions.
        if (timer != null) {
            return;
        }
        // Ticks once per second, delivered on the main thread
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateText);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }
}
