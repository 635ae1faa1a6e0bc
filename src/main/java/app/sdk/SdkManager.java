package app.sdk;

import android.content.Context;

/**
 * Entry point a screen calls before it uses the outside libraries. BambuApp already starts every
 * library the code uses (AppInitializer), so nothing is left to start here.
 */
public final class SdkManager {

    public static final SdkManager instance = new SdkManager();

    public void init(Context context) {
    }
}
