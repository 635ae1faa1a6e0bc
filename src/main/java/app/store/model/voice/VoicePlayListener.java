package app.store.model.voice;

import android.net.Uri;

/**
 * Events of one voice playback started through VoicePlayerManager.
 */
public interface VoicePlayListener {

    void onPlayStart(Uri uri);

    void onPlayCompleted(Uri uri);

    void onPlayStopped(Uri uri);

    void onError();

    /** Duration and played position in milliseconds, reported about once a second while playing. */
    void onProgress(Uri uri, int duration, int progress);

    /** Progress reports stop once this answers false. */
    boolean hasRemaining();
}
