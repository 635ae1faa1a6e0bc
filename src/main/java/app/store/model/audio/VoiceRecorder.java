/*
 * Wraps one MediaRecorder per voice message and reports through a RecordListener. startRecord
 * opens a new file and recorder, then schedules tick on the main-thread handler once a second
 * until the limit stops it. cancelRecord and resumeRecord only flip the cancelled flag, which
 * stopRecord reads to choose between deleting and reporting the file. release clears pending ticks
 * and nulls the recorder, and that null makes the later calls return early.
 */
package app.store.model.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records one voice message at a time into the output folder as AAC, at most maxDuration seconds.
 * cancelRecord marks the recording to be dropped, resumeRecord keeps it again; stopRecord ends it.
 */
public final class VoiceRecorder {

    /**
     * The constructor keeps only the application context, so this static reference holds no
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static VoiceRecorder instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String outputPath;
    private int maxDuration = 60;
    private RecordListener listener;
    private MediaRecorder recorder;
    private File outputFile;
    private long startTime;
    private boolean cancelled;

    private VoiceRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder(context);
        }
        return instance;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        // Ends any recording still running, along with its pending ticks, so only one recorder
        // exists at a time.
        release();
        cancelled = false;
        // A null folder falls back to the app cache folder, and the millisecond timestamp gives
        // each recording its own name.
        outputFile = new File(outputPath == null ? context.getCacheDir().getPath() : outputPath,
                "voice_" + System.currentTimeMillis() + ".aac");
        MediaRecorder mediaRecorder = new MediaRecorder();
        recorder = mediaRecorder;
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            if (listener != null) {
                listener.onPrepare();
            }
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        startTime = System.currentTimeMillis();
        handler.postDelayed(this::tick, 1000);
    }

    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        cancelled = true;
        if (listener != null) {
            listener.onCancelZone();
        }
    }

    public void resumeRecord() {
        if (recorder == null) {
            return;
        }
        cancelled = false;
        if (listener != null) {
            listener.onNormalZone();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Elapsed time is truncated to whole seconds: 999 ms gives 0, which counts as too short,
        // and 1,500 ms gives 1.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean stopped;
        try {
            // stop throws when no valid audio was captured, and the file is then dropped as if
            // cancelled.
            recorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            stopped = false;
        }
        release();
        // Without a listener the file is neither deleted nor reported.
        if (listener == null) {
            return;
        }
        if (cancelled || !stopped) {
            outputFile.delete();
            listener.onReset();
        } else if (seconds < 1) {
            outputFile.delete();
            listener.onShortRecord();
        } else {
            // Clamped to maxDuration: with a limit of 60, a stop that measures 61 s still reports
            // 60.
            listener.onFinish(Uri.fromFile(outputFile), Math.min(seconds, maxDuration));
        }
    }

    private void tick() {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        // With maxDuration 60, the tick at 50 s reports 10 left and starts onCountdown; at 60 s
        // left is 0 and the recording stops.
        int left = maxDuration - seconds;
        if (listener != null) {
            listener.onTimeChanged(seconds);
            listener.onRecordingCountdown(left);
            if (left <= 10) {
                listener.onCountdown(left);
            }
        }
        if (left <= 0) {
            stopRecord();
            return;
        }
        handler.postDelayed(this::tick, 1000);
    }

    private void release() {
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
    }
}
