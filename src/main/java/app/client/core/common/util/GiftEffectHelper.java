package app.client.core.common.util;

import android.app.Activity;

import app.dialog.GiftAnimationDialog;

/**
 * Plays a gift's animation full-screen, when the gift's file has been downloaded to the cache
 * (files are named after the gift).
 */
public final class GiftEffectHelper {

    private static final GiftEffectHelper instance = new GiftEffectHelper();

    public static GiftEffectHelper getInstance() {
        return instance;
    }

    public void play(Activity activity, String giftName) {
        GiftAnimationDialog dialog = GiftAnimationDialog.create(activity, giftName);
        if (dialog != null) {
            dialog.show();
        }
    }
}
