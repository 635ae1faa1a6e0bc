/*
 * Plays voice messages one at a time through a MediaPlayer and reports to a listener. play stops
 * any current player, then prepares the new one asynchronously and starts it once prepared. It
 * then posts a progress report once a second on the main looper. Completion, error and stop all
 * end in release, which cancels pending posts and clears the player, URI and listener together.
 */
package app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.store.model.voice.VoicePlayListener;

/**
 * Plays one voice message at a time; starting another stops the one playing.
 */
public final class VoicePlayerManager {

    private static final VoicePlayerManager instance = new VoicePlayerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri playingUri;
    private VoicePlayListener listener;

    public static VoicePlayerManager getInstance() {
        return instance;
    }

    public void play(Context context, Uri uri, VoicePlayListener playListener) {
        // Stopping first gives the previous listener onPlayStopped before the fields are replaced.
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingUri = uri;
        listener = playListener;
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                playListener.onPlayStart(uri);
                handler.post(this::reportProgress);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                release();
                playListener.onPlayCompleted(uri);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                release();
                playListener.onError();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource lands here: the half-built player is released and the new
            // listener gets onError.
            release();
            playListener.onError();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        // The URI and listener are copied to locals because release clears the fields before the
        // listener is told.
        Uri uri = playingUri;
        VoicePlayListener playListener = listener;
        player.stop();
        release();
        playListener.onPlayStopped(uri);
    }

    private void reportProgress() {
        // The repeating post ends once the player is gone or the listener reports nothing
        // remaining.
        if (player == null || !listener.hasRemaining()) {
            return;
        }
        listener.onProgress(playingUri, player.getDuration(), player.getCurrentPosition());
        handler.postDelayed(this::reportProgress, 1000);
    }

    private void release() {
        // Removing every callback on the handler ends the progress loop started in the prepared
        // listener.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        player = null;
        playingUri = null;
        listener = null;
    }
}
