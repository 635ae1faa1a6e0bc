/*
 * Static start-up helpers that each configure one service from a Context: attribution tracking,
 * routing, analytics, an event bus and the cache store. The methods share no state, and nothing in
 * this code ties the order in which they are called.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.flurry.android.FlurryAgent;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.storage.CacheStore;

import lib.router.Router;

public final class AppInitializer
{
    public static void initAdjust(Context context)
    {
        String token = "YOUR_ADJUST_APP_TOKEN";
        String environment = "production";

        AdjustConfig config = new AdjustConfig(context, token, environment);
        // SUPRESS silences the attribution SDK's own logging.
        config.setLogLevel(LogLevel.SUPRESS);
        // Attribution updates set the app channel. A null attribution or an empty network name is
        // ignored, and longer names are cut to their first 12 characters, so the 16-character
        // network abcdefghijklmnop becomes abcdefghijkl.
        config.setOnAttributionChangedListener(attribution -> {
            if (attribution == null || TextUtils.isEmpty(attribution.network)) return;
            if (attribution.network.length() > 12) {
                BambuApp.setChannel(attribution.network.substring(0, 12));
            } else {
                BambuApp.setChannel(attribution.network);
            }
        });
        Adjust.onCreate(config);
    }

    public static void initRouter(Context context)
    {
        Router.init(context);
    }

    public static void initFlurry(Context context)
    {
        // init flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(context, "YOUR_FLURRY_API_KEY");
    }

    public static void initEventBus(Context context)
    {
        // init event subscriber/broad
        LiveEventBus.config().autoClear(true).setContext(context);
    }

    public static void initAppCore(Context context)
    {
        // init cache store
        CacheStore.initBox(context);
    }
}
