/*
 * Shows a cancelable dialog with a caller-chosen layout on a transparent window and closes it on
 * its own after a set number of seconds. onCreate starts a one-shot timer whose tick arrives on
 * the main thread at dismissIfAlive, which closes the dialog only while the host activity is still
 * usable. dismiss drops the activity and clears the subscriptions, so a timer still pending after
 * an early close is disposed and never fires.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.pelvebex.chat.bambu.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AutoDismissDialog extends Dialog {

    public Activity activity;
    public int layoutResId;
    public int seconds;
    public CompositeDisposable subscriptions = new CompositeDisposable();

    public AutoDismissDialog(Activity activity, int resId, int seconds) {
        super(activity, R.style.Dialog_Bambu);
        this.activity = activity;
        this.layoutResId = resId;
        this.seconds = seconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With seconds set to 5, the tick arrives about five seconds after onCreate.
        Disposable subscription = Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dismissIfAlive);
        subscriptions.add(subscription);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        // The null check lets dismiss run twice, such as a user close followed by the timer.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
    }

    private void dismissIfAlive(Long aLong) throws Exception {
        // A null activity means dismiss has already run.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismiss();
    }
}
