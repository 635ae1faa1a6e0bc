package app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.splash.BambuApp;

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
    /** The customer service account: no gifts, no more-dialog. */
    public static final String SERVICE_UID = "100004";
    /** The complaint feedback row pinned in the conversation list. */
    public static final String COMPLAINT_UID = "100005";

    public static int getThemeColor() {
        return ContextCompat.getColor(BambuApp.appContext, R.color.bambu_color_primary);
    }

    public static int[] getRefreshColors() {
        return new int[]{getThemeColor()};
    }

    /** Avatar width in pixels: a third of the screen. */
    public static int getAvatarSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    /** Thumbnail width in pixels for small avatars. */
    public static int getThumbSize(Context context) {
        return AppUtils.dpToPx(context, 60);
    }

    /** Height in pixels of the theme's action bar. */
    public static int getToolbarHeight(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The picture shown for a user without an avatar. */
    public static int getDefaultAvatarRes(Context context) {
        return R.mipmap.bambu_ic_default_avatar;
    }

    /** The privacy and terms pages, on the backend (set with baseUrl at start). */
    public static String privacyUrl;
    public static String agreementUrl;


    /** The image shown while a picture loads or when there is none. */
    public static int getPlaceholder(Context context) {
        return R.drawable.bambu_shape_photo_placeholder;
    }

    /** Width in pixels of a large picture: the screen width. */
    public static int getImageSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lays the screen that context belongs to out under a transparent status bar. */
    public static void setStatusBarTheme(Context context) {
        if (context instanceof android.app.Activity) {
            app.ui.StatusBarUtil.setupStatusBar((android.app.Activity) context);
        }
    }
}
