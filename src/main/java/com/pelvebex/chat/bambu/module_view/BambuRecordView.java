/*
 * Voice-message recording panel that ties a BambuRecordAudioButton to the shared VoiceRecorder and
 * shows progress with status text, icons, a timer and a countdown. startRecording must run before
 * a press does anything: it sets the recorder's output folder and a max duration of 60, maps
 * button gestures to recorder start, cancel, resume and stop, and maps recorder events back onto
 * the show methods. A finished file that exists reaches the host through
 * RecordCallback.onRecordFinished, and the close button through onClose. The recording flag is
 * shared by the button's onStart, showCountdown and showCancelHint.
 */
package com.pelvebex.chat.bambu.module_view;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.store.model.audio.RecordListener;
import app.util.VoicePlayerManager;
import app.store.model.audio.VoiceRecorder;
import app.util.Logger;
import app.chat.bambu.utils.RongMessageHelper;

import java.io.File;

public class BambuRecordView extends RelativeLayout {

    public BambuRecordAudioButton audioButton;
    public TextView statusText;
    public View statusIcon;
    public View statusBg;
    public ImageView deleteIcon;
    public TextView timeText;
    public TextView closeText;
    public RecordCallback recordCallback;
    public boolean recording;
    /**
     * Passed to RongMessageHelper.sendTypingStatusTo on every press, so it should be set before
     * the user records.
     */
    public String bbRemoteUid;

    public BambuRecordView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BambuRecordView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void onCloseClick(View view) {
        if (recordCallback != null) recordCallback.onClose();
    }

    public final void resetDeleteIcon() {
        deleteIcon.setBackgroundResource(R.drawable.bambu_record_voice_oval_bg_sel);
        deleteIcon.setImageResource(R.mipmap.bambu_ic_record_voice_btn_del_no);
    }


    public final String getRecordCacheDir(Context context) {
        // Returns the external cache plus a bb subfolder only when external storage is mounted and
        // the external cache exists; otherwise the internal cache path is returned as is, without
        // the bb suffix.
        File externalCacheDir = context.getExternalCacheDir();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || externalCacheDir == null)
            return context.getCacheDir().getPath();
        return externalCacheDir.getPath() + "/bb";
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_lyt_record_view, this, true);
        audioButton = findViewById(R.id.message_iv_record);
        // recording starts false. showCountdown sets it, and from then on showCancelHint does
        // nothing until the next recording starts.
        recording = false;
        statusText = findViewById(R.id.tv_rc_status);
        statusIcon = findViewById(R.id.iv_rc_status);
        statusBg = findViewById(R.id.v_rc_status);
        timeText = findViewById(R.id.tv_rc_time);
        closeText = findViewById(R.id.tv_close_text);
        deleteIcon = findViewById(R.id.message_iv_delete);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Look while the finger is down: delete target and timer visible, button flattened to
     * elevation 0, status icon shown in place of the status background.
     */
    public void showSendState() {
        deleteIcon.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        audioButton.setElevation(0f);
        statusText.setText(getContext().getString(R.string.bambu_str_finger_up_to_send));
        audioButton.setBackgroundResource(R.drawable.bambu_record_voice_oval_bg_sel);
        audioButton.setImageResource(R.mipmap.bambu_ic_record_voice_btn_no);

        statusIcon.setVisibility(VISIBLE);
        statusBg.setVisibility(INVISIBLE);
    }

    /**
     * Idle look restored when the finger lifts: delete target hidden and reset, timer cleared and
     * hidden, button raised to elevation 5.
     */
    public void showRecordState() {
        deleteIcon.setVisibility(INVISIBLE);
        resetDeleteIcon();
        audioButton.setBackgroundResource(R.drawable.bambu_record_voice_oval_bg);
        audioButton.setImageResource(R.mipmap.bambu_ic_record_voice_btn_yes);
        statusText.setText(getContext().getString(R.string.bambu_str_finger_down_to_record));
        timeText.setText("");
        audioButton.setElevation(5f);
        timeText.setVisibility(INVISIBLE);
        statusIcon.setVisibility(INVISIBLE);
        statusBg.setVisibility(VISIBLE);
    }

    public void showCancelSendState() {
        // Switches the delete target to its _yes drawables; resetDeleteIcon switches it back to
        // the _no ones.
        deleteIcon.setBackgroundResource(R.drawable.bambu_record_voice_del_bg);
        deleteIcon.setImageResource(R.mipmap.bambu_ic_record_voice_btn_del_yes);
        statusText.setText(R.string.bambu_chat_list_loosen_cancel_send);
    }

    public void showLongPressHint() {
        closeText.setVisibility(GONE);
        statusText.setText(R.string.bambu_chat_list_rec_voice_long);
    }

    public void showShortHint() {
        timeText.setVisibility(GONE);
        statusText.setText(R.string.bambu_chat_list_rec_voice_short);
    }


    public void showCancelHint() {
        if (recording)
            return;
        closeText.setVisibility(GONE);
        timeText.setVisibility(VISIBLE);
        statusText.setText(R.string.bambu_chat_list_remove_above_cancel_send);
    }

    public void showCountdown(int count) {
        recording = true;
        closeText.setText(String.valueOf(count));
        closeText.setVisibility(VISIBLE);
        statusText.setText(R.string.bambu_chat_list_remove_above_cancel_send);
        timeText.setVisibility(GONE);
    }

    public void onRecordingCountdown(int countdown) {}
    public void startRecording() {
        // The recorder writes into a bb_audio folder below getRecordCacheDir, created on first
        // use.
        File outDir = new File(getRecordCacheDir(getContext()), "bb_audio");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        VoiceRecorder.getInstance(BambuApp.appContext).setOutputPath(outDir.getAbsolutePath());
        VoiceRecorder.getInstance(BambuApp.appContext).setMaxDuration(60);
        audioButton.setOnVoiceButtonCallBack(new BambuRecordAudioButton.VoiceButtonCallBack() {
            @Override
            public void onStart() {
                // Clearing the flag on each press lets showCancelHint update the hint again after
                // a countdown set it during the previous recording.
                recording = false;
                // Any playing voice message is stopped before recording starts, so playback and
                // recording do not run together.
                VoicePlayerManager.getInstance().stop();
                VoiceRecorder.getInstance(BambuApp.appContext).startRecord();
                RongMessageHelper.sendTypingStatusTo(bbRemoteUid);
                showSendState();
            }

            @Override
            public void onMoveOut() {
                // A move where the finger is not right of the button cancels the recorder and
                // resets the delete target; moving right of it again calls resumeRecord.
                VoiceRecorder.getInstance(BambuApp.appContext).cancelRecord();
                resetDeleteIcon();
            }

            @Override
            public void onMoveIn() {
                VoiceRecorder.getInstance(BambuApp.appContext).resumeRecord();
            }

            @Override
            public void onEnd() {
                VoiceRecorder.getInstance(BambuApp.appContext).stopRecord();
                showRecordState();
            }
        });
        VoiceRecorder.getInstance(BambuApp.appContext).setListener(new RecordListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onCancelZone() {
                showCancelSendState();
            }

            @Override
            public void onNormalZone() {
                showCancelHint();
            }

            @Override
            public void onFinish(Uri audioUri, int seconds) {

                // A null URI means nothing to deliver; a non-null one is still passed on only if
                // the file exists on disk.
                if (audioUri == null) {
                    return;
                }
                Logger.debug("audioPath.path=" + audioUri + "     time duration = " + seconds);
                File sendFile = new File(audioUri.getPath());
                Logger.info("file == " + sendFile.exists());
                if (sendFile.exists()) {
                    if (recordCallback != null) recordCallback.onRecordFinished(sendFile, seconds);
                }
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onError() {

            }

            @Override
            public void onTimeChanged(int recordTime) {
                // Pads one-digit seconds, e.g. 7 becomes 07 and setRecordingTime shows 00:07,
                // while 42 shows 00:42.
                setRecordingTime((recordTime < 10 ? "0" : "") + recordTime);
            }

            @Override
            public void onCountdown(int count) {
                Logger.log("TAG", "time count = " + count);
                // Counts above 1 show the number and set recording; at 1 or below the long-press
                // hint replaces it and hides closeText.
                if (count > 1) {
                    showCountdown(count);
                } else {
                    showLongPressHint();
                }
            }

            @Override
            public void onShortRecord() {
                showShortHint();
            }

            @Override
            public void onRecordingCountdown(int countdown) {
                // Forwards to the empty public method of the view, which a subclass can override
                // to react to the countdown.
                BambuRecordView.this.onRecordingCountdown(countdown);
            }
        });
    }

    public void setRecordingTime(String time) {
        timeText.setText("00:" + time);
    }

    public void setBbRemoteUid(String bbRemoteUid) {
        this.bbRemoteUid = bbRemoteUid;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public interface RecordCallback {
        void onClose();
        /**
         * duration is the seconds value the recorder reported in onFinish.
         */
        void onRecordFinished(File file, int duration);
    }
}
