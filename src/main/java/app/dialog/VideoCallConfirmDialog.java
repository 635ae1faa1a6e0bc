/*
 * Asks whether to keep or hang up a video call in a non-cancelable dialog. showConfirm sets the
 * callback before show, and each button dismisses first and then reports the choice, skipping the
 * report when no callback is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;

public class VideoCallConfirmDialog extends Dialog {

    public VideoCallActions callback;

    public interface VideoCallActions {
        void onKeep();
        void onHangup();
    }


    public static void showConfirm(Context context, VideoCallActions actions) {
        VideoCallConfirmDialog dialog = new VideoCallConfirmDialog(context);
        dialog.setCallback(actions);
        dialog.show();
    }

    public VideoCallConfirmDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Bambu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_dialog_video_confirm);
        // Back presses and outside taps do nothing, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    public final void bindViews() {
        findViewById(R.id.btn_keep).setOnClickListener(this::onKeepClicked);
        findViewById(R.id.btn_hangup).setOnClickListener(this::onHangupClicked);
    }

    private void onKeepClicked(View view) {
        // Dismissing before the callback lets the callback's UI open after this dialog closes.
        dismiss();
        if (callback != null) {
            callback.onKeep();
        }
    }

    private void onHangupClicked(View view) {
        dismiss();
        if (callback != null) {
            callback.onHangup();
        }
    }

    /**
     * Set it before the user can tap; a null value makes both buttons only close the dialog.
     */
    public void setCallback(VideoCallActions callback) {
        this.callback = callback;
    }
}
