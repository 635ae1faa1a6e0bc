package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.pelvebex.chat.bambu.splash.BambuApp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers about the device, the app and its messages.
 */
public final class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(BambuApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName() {
        try {
            return BambuApp.appContext.getPackageManager().getPackageInfo(BambuApp.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void showToast(String message) {
        Toast.makeText(BambuApp.appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageId) {
        showToast(BambuApp.appContext.getString(messageId));
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** A price in cents as a plain decimal, e.g. 1999 as "19.99". */
    public static String formatPrice(Long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The image scaled by the image service to the given width in pixels. */
    public static String getResizedImageUrl(String url, int px) {
        if (url == null || url.isEmpty() || px <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + px;
    }

    /** Records an unexpected state of the app for the developers; here it goes to the log. */
    public static void reportError(String message) {
        Logger.error(message);
    }

    /** Tells the user why the call ended. */
    public static void cancelCallNotification(String message) {
        showToast(message);
    }

    /** The RTC and RTM channel name of a call, shared by both peers. */
    public static String toChannelName(Long channelId) {
        return "bambu_" + channelId;
    }

    public static Long parseChannelName(String channelName) {
        return Long.parseLong(channelName.substring(channelName.lastIndexOf('_') + 1));
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Lower-case hex MD5 of the text, the signature the server checks. */
    public static String buildSign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The age shown for a user whose age is not known yet. */
    public static int getDefaultAge() {
        return 18;
    }

    /** The avatar URL, or the default picture's resource id when there is none. */
    public static Object getAvatarOrDefault(String avatarUrl, int defaultRes) {
        return avatarUrl == null || avatarUrl.isEmpty() ? (Object) defaultRes : avatarUrl;
    }

    /** Whether one of the app's screens is started, so the user sees the app. */
    public static boolean isAppActive() {
        return BambuApp.startedActivityCount.get() > 0;
    }

    /** Whether an incoming call screen may open now: only while the user sees the app. */
    public static boolean isCallAllowed() {
        return isAppActive();
    }
}
