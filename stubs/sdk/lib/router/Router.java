// Stand-in for the page router library the app initialises at start (not served by the registry).
package lib.router;

import android.content.Context;

public final class Router {

    public static void init(Context appContext) {
    }
}
