/*
 * Sets up process-wide state when the process starts: the static context, instance and screen
 * figures that other code reads, the backend URLs taken from a system property, and a counter of
 * started activities. The counter goes up in onActivityStarted and down in onActivityStopped. When
 * it drops to zero while a token is stored, the three reminder notifications are posted.
 * FileDownloader is set up early in onCreate, and the five AppInitializer calls run last, in the
 * order written.
 */
package com.pelvebex.chat.bambu.splash;

import com.liulishuo.filedownloader.FileDownloader;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.atomic.AtomicInteger;

import app.media.AppInitializer;
import app.notify.ChatNotifier;
import app.notify.NotificationHelper;
import app.storage.PrefsStore;
import app.util.ThemeUtil;

/**
 * The application: holds the process-wide context and screen figures, counts started activities
 * (the heartbeat and notifications ask whether the app is in the foreground) and initialises the
 * libraries before the first request.
 */
public class BambuApp extends Application {

    /** Base URL of the backend; a setting, see README. */
    public static final String BASE_URL_PROPERTY = "bambu.baseUrl";

    /**
     * The same application context as applicationCaller; both are set in onCreate and stay null
     * until it has run.
     */
    public static Context appContext;
    public static BambuApp instance;
    public static Context applicationCaller;
    public static int screenWidth;
    public static int topInset;
    public static final AtomicInteger startedActivityCount = new AtomicInteger();
    /**
     * Starts as "organic" and changes only through setChannel.
     */
    private static String channel = "organic";

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        applicationCaller = appContext;
        FileDownloader.setup(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // getIdentifier returns 0 when the platform has no such dimension, and topInset then falls
        // back to 0 instead of looking up an invalid id.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        topInset = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        // The system property overrides the built-in default when it is set (the tests set it to
        // their server's URL). The two page URLs below are built from the result, so they must
        // come after this line, and the paths are appended directly, so baseUrl has to end with a
        // slash.
        ThemeUtil.baseUrl = System.getProperty(BASE_URL_PROPERTY, ThemeUtil.baseUrl);
        ThemeUtil.privacyUrl = ThemeUtil.baseUrl + "pelvebex/bambu/page/privacy";
        ThemeUtil.agreementUrl = ThemeUtil.baseUrl + "pelvebex/bambu/page/agreement";
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount.incrementAndGet();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count reaches zero only when the last started activity stops, that is, when
                // the app has gone to the background. Without a stored token nothing is posted.
                if (startedActivityCount.decrementAndGet() == 0 && PrefsStore.getAuthToken() != null) {
                    showReminders();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // These run after the lifecycle callbacks are registered, one after another in this order.
        AppInitializer.initAdjust(this);
        AppInitializer.initRouter(this);
        AppInitializer.initFlurry(this);
        AppInitializer.initEventBus(this);
        AppInitializer.initAppCore(this);
    }

    /** The signed-in app went to the background: the online-user, guide and recharge reminders (request codes 77, 88, 66). */
    private void showReminders() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        NotificationHelper.showOnlineUserNotification(manager, 77, this);
        NotificationHelper.showGuideNotification(manager, 88, this);
        ChatNotifier.showRechargeNotification(manager, 66, this);
    }
}
