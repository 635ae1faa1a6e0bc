package app.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays one short sound effect, loaded from a raw resource, through a SoundPool.
 */
public final class MediaPlaybackManager {

    private static final MediaPlaybackManager INSTANCE = new MediaPlaybackManager();

    private SoundPool soundPool;
    private int soundId;

    public static MediaPlaybackManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
    }

    public boolean isInitialized() {
        return soundPool != null;
    }

    /** Loads the sound that play() plays, in place of the one loaded before. */
    public void load(Context context, int rawRes) {
        if (soundId != 0) {
            soundPool.unload(soundId);
        }
        soundId = soundPool.load(context, rawRes, 1);
    }

    /** Plays the loaded sound at the media volume the user has set. */
    public void play(Context context) {
        if (soundPool == null || soundId == 0 || context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }
}
