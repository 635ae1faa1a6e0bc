package app.store.model.audio;

import android.net.Uri;

/**
 * Events of one press-and-hold recording made through VoiceRecorder.
 */
public interface RecordListener {

    void onPrepare();

    /** The recording is marked to be dropped when the finger lifts. */
    void onCancelZone();

    /** The recording is marked to be kept again. */
    void onNormalZone();

    /** The kept recording's file and its length in seconds. */
    void onFinish(Uri audioUri, int seconds);

    void onReset();

    void onError();

    /** Seconds recorded so far, once a second. */
    void onTimeChanged(int recordTime);

    /** Seconds left in the last ten seconds before the limit. */
    void onCountdown(int count);

    /** Lifted before one second had been recorded; nothing is kept. */
    void onShortRecord();

    /** Seconds left before the limit, once a second. */
    void onRecordingCountdown(int countdown);
}
