/*
 * Lazily creates one HttpProxyCacheServer on the first call and returns that same one afterwards.
 * It is synchronized so parallel first calls build only one, and it holds the application context.
 */
package app.video.player.module.cache.proxy;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Holds the one video cache proxy of the app.
 */
public final class ProxyCacheProvider {

    private static HttpProxyCacheServer proxy;

    private ProxyCacheProvider() {
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
