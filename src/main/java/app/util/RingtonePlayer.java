package app.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the phone's ringtone while a call rings; one ringtone at a time for the whole app.
 */
public final class RingtonePlayer {

    private static final RingtonePlayer INSTANCE = new RingtonePlayer();

    private Ringtone ringtone;

    private RingtonePlayer() {
    }

    public static RingtonePlayer getInstance() {
        return INSTANCE;
    }

    /** Starts the default ringtone, replacing one already playing. */
    public synchronized void play(Context context) {
        stop();
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
