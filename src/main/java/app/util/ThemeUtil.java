package app.util;

import android.content.Context;

/**
 * App-wide settings: the backend address (pointed at this machine by the start command and the
 * tests), the debug flag and the region values taken from the basic data at login.
 */
public final class ThemeUtil {

    public static String baseUrl = "http://localhost:8080/";
    public static boolean isDebug = false;
    public static String regionCode = "100002";
    public static String whatsApp;
    public static boolean reportDisabled = false;

    /** The system account, whose messages raise no notification. */
    public static final String systemUserId = "100000";
    /** The assistant conversation, where the questions and answers are shown. */
    public static final String assistantId = "100003";
    public static final String qaUserId = assistantId;
    /** The customer service account: no gifts, no more-dialog. */
    public static final String SERVICE_UID = "100004";
    /** The complaint feedback row pinned in the conversation list. */
    public static final String COMPLAINT_UID = "100005";

    /** Pixel size of avatar thumbnails: a sixth of the screen width. */
    public static int getAvatarSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 6;
    }

    public static int[] getColorScheme() {
        return new int[]{0xFF6A3DE8};
    }

    public static int getThemeColor() {
        return 0xFF6A3DE8;
    }
}
