package app.sdk;

import android.content.Context;

/**
 * Entry point a screen calls before it uses the outside libraries. BambuApp already starts every
 * library the code uses (AppInitializer), so this keeps the application context, once.
 */
public final class SdkManager {

    public static final SdkManager instance = new SdkManager();

    private Context appContext;

    public synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
