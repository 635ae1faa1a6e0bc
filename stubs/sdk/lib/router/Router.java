// Stand-in for the page router library the app initialises at start (not served by the registry).
package lib.router;

import android.content.Context;

public final class Router {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
