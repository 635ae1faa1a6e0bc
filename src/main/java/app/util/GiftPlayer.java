package app.util;

import android.app.Activity;

import app.dialog.GiftAnimationDialog;

/**
 * Plays a sent gift's animation over the screen, from the file the download service cached under the gift's name.
 */
public final class GiftPlayer {

    private static final GiftPlayer INSTANCE = new GiftPlayer();

    private GiftPlayer() {
    }

    public static GiftPlayer getInstance() {
        return INSTANCE;
    }

    /** Does nothing when the animation is not downloaded yet or the activity is closing. */
    public void play(Activity activity, String giftName) {
        GiftAnimationDialog dialog = GiftAnimationDialog.create(activity, giftName);
        if (dialog != null) {
            dialog.show();
        }
    }
}
