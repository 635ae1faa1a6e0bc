/*
 * Shows a non-cancelable warning before a video call, with a yes and no choice and an option that
 * starts checked. No closes the dialog. Yes with the option checked saves it on the server and
 * confirms once the request ends, whether it succeeds or fails. Yes with the option unchecked
 * confirms at once. The clickable flag blocks repeated taps while a choice is being handled, and
 * dismiss disposes any request still pending.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.CommonApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VideoWarningDialog extends Dialog {

    /**
     * Starts true; each tap on the icon or its label flips it and swaps the icon.
     */
    public boolean checked = true;
    /**
     * Cleared by the first yes or no tap; only the yes paths set it back.
     */
    public boolean clickable = true;
    public ImageView chooseIcon;
    public View noButton,yesButton;
    public WarningCallback callback;
    public CompositeDisposable subscriptions = new CompositeDisposable();

    public static void showWarning(Activity activity, WarningCallback callback) {
        VideoWarningDialog dialog = new VideoWarningDialog(activity);
        dialog.setCallback(callback);
        dialog.show();
    }

    public VideoWarningDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Quick_Vip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bambu_lyt_video_warring_tips);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
        // The window size is set after the content so that both dimensions wrap the inflated
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void bindViews() {
        chooseIcon = findViewById(R.id.iv_choose);
        noButton = findViewById(R.id.btn_no);
        yesButton = findViewById(R.id.btn_yes);
        noButton.setOnClickListener(this::onNoClicked);
        yesButton.setOnClickListener(this::onYesClicked);
        chooseIcon.setOnClickListener(this::onChooseClicked);
        findViewById(R.id.tv_choose).setOnClickListener(this::onChooseTextClicked);
    }

    private void onNoClicked(View view) {
        if (!clickable) return;
        clickable = false;
        dismiss();
    }

    private void onYesClicked(View view) {
        if (!clickable) return;
        clickable = false;
        // On the checked path confirmation waits for the save request to finish.
        if (checked) {
            submitOption("1");
        } else {
            // callback must be non-null here; showWarning sets it before show.
            callback.onConfirm();
            dismiss();
            clickable = true;
        }
    }

    private void onChooseClicked(View view) {
        toggleChoice();
    }

    private void onChooseTextClicked(View view) {
        toggleChoice();
    }

    public final synchronized void toggleChoice() {
        checked = !checked;
        // For example, starting checked, one tap makes it unchecked and shows the normal icon.
        if (checked) {
            chooseIcon.setImageResource(R.mipmap.bambu_ic_video_warring_choose_select);
        } else {
            chooseIcon.setImageResource(R.mipmap.bambu_ic_video_warring_choose_normal);
        }
    }

    public interface WarningCallback {
        void onConfirm();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing a pending save means neither onError nor onComplete runs, so confirm is not
        // called after an early close.
        subscriptions.clear();
    }

    public final void submitOption(String option) {
        CommonApi api = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);
        // Sends the option under a fixed preference key; the yes path always passes "1".
        subscribeTo(api.savePref("violation_call_options",option), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> response) {
            }

            @Override
            public void onError(Throwable e) {
                // Taps are re-enabled before the showing check, so they work again even if confirm
                // is skipped.
                clickable = true;
                if (!isShowing()) return;
                callback.onConfirm();
                dismiss();
            }

            @Override
            public void onComplete() {
                // The success path mirrors the error path, so confirmation follows any finished
                // request.
                clickable = true;
                if (!isShowing()) return;
                callback.onConfirm();
                dismiss();
            }
        });
    }

    /**
     * Each subscriber is added to subscriptions so dismiss can release it.
     */
    public final <T> void subscribeTo(Observable<T> flowable, DisposableObserver<T> subscriber) {
        // subscribeWith attaches the same observer that is then added to subscriptions; retry(2)
        // allows up to three attempts before onError.
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribeWith(subscriber);
        subscriptions.add(subscriber);
    }

    public void setCallback(WarningCallback callback) {
        this.callback = callback;
    }
}
