/*
 * Shows a one-hour countdown that survives restarts by saving the remaining seconds under one
 * preference key. The constructor calls startCountdown, which reads that key: -1 shows the top-up
 * string, 0 seeds 3600 seconds, and any other value resumes from that value. A per-second timer
 * updates the text and saves the remaining time once a minute. On completion, resetCountdown
 * writes -1, so later instances go straight to the top-up string.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvebex.chat.bambu.R;

import app.storage.PrefsStore;
import app.util.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BambuRechargeTimeView extends AppCompatTextView {
    /**
     * Holds the timer so that detaching or resetting can stop it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BambuRechargeTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BambuRechargeTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startCountdown(context);
    }

    /**
     * elapsed runs from 0 to total, so the text counts from total down to 0. Saving when elapsed %
     * 60 == 0 writes total, then total - 60, and so on, so a restart resumes with up to 59 seconds
     * more than were actually left.
     */
    private void updateCountdown(long total, Context context, Long elapsed) throws Exception {
        setText(AppUtils.formatDuration(total - elapsed));
        if (elapsed % 60 == 0) {
            PrefsStore.putLongPref(context, "recharge_time_key", total - elapsed);
        }
    }

    private void onCountdownFinished(Context context) throws Exception {
        resetCountdown(context);
    }

    public void startCountdown(Context context) {
        long totalTime = PrefsStore.getLongPref(context, "recharge_time_key");
        if (totalTime == -1) {
            setText(R.string.bambu_str_base_top_up);
            return;
        }

        if (totalTime == 0) {
            totalTime = 60 * 60;
            PrefsStore.putLongPref(context, "recharge_time_key", totalTime);
        }

        final long finalTotalTime = totalTime;
        // intervalRange emits total + 1 values, starting immediately and then once per second. A
        // total of 3600 gives 0 through 3600 and completes about an hour later.
        Disposable timer = Flowable.intervalRange(0L, finalTotalTime + 1, 0L, 1L, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(time -> updateCountdown(finalTotalTime, context, time))
                .doOnComplete(() -> onCountdownFinished(context))
                .subscribe();

        disposables.add(timer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone: the countdown stops with it and resumes from the saved time.
        disposables.clear();
    }

    public final void resetCountdown(Context context) {
        setText(R.string.bambu_str_base_top_up);

        // clear also disposes the running timer. The value -1 is what startCountdown treats as
        // finished.
        disposables.clear();
        PrefsStore.putLongPref(context, "recharge_time_key", -1L);
    }
}
