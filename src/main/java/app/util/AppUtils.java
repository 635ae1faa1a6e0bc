package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.service.BambuSvgaDownloadService;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import app.dialog.NormalDialog;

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

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The image scaled by the image service to the given width in pixels. */
    public static String getResizedImageUrl(String url, int px) {
        if (url == null || url.isEmpty() || px <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + px;
    }

    /** Type 1: the app may record audio. */
    public static boolean checkPermission(Activity activity, int type) {
        if (type == 1) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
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

    /**
     * The display name of a region code such as "es" ("Spanish"); the code itself when unknown.
     * "in" is India's region, which Java would read as the old code for Indonesian.
     */
    public static String getRegionName(String regionCode) {
        if (regionCode == null || regionCode.isEmpty()) {
            return "";
        }
        String name = regionCode.equals("in") ? "India"
                : new Locale(regionCode).getDisplayLanguage(Locale.ENGLISH);
        return name.isEmpty() ? regionCode : name;
    }

    /** True when signed in; otherwise opens the login screen and returns false. */
    public static boolean checkLogin(Activity activity, int from) {
        if (BambuGlobalDataUtil.getInstance().isLoggedIn()) {
            return true;
        }
        BambuUserSignActivity.startSignActivity();
        return false;
    }

    /** The symbol of a currency code, e.g. "USD" as "$"; the code itself when it is not a currency. */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            return java.util.Currency.getInstance(currencyCode).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    /** The avatar URL, or the default picture's resource id when there is none. */
    public static Object getAvatarOrDefault(String avatarUrl, int defaultRes) {
        return avatarUrl == null || avatarUrl.isEmpty() ? defaultRes : avatarUrl;
    }

    /** Opens the app's page in the market, where a newer version can be installed. */
    public static void checkUpdate(Activity activity, boolean showTips) {
        openMarket(activity, activity.getPackageName());
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.bambu_str_market_not_found);
        }
    }

    /** Opens the customer service chat in WhatsApp, at the number given for the user's region. */
    public static void openWhatsApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + ThemeUtil.whatsApp));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.bambu_str_whatsapp_not_found);
        }
    }

    /** The key of a pair of values, e.g. a country and a product: "IN#diamond_100". */
    public static String buildKey(String first, String second) {
        return first + "#" + second;
    }

    /** The first time the gift panel opens: what gifts cost and who gets them. */
    public static void showFirstTimeTip(Activity activity, NormalDialog.ClickListener listener) {
        NormalDialog.showWithGotIt(activity, R.string.bambu_str_gift_first_tip, listener);
    }

    /** Whether one of the app's screens is started, so the user sees the app. */
    public static boolean isAppActive() {
        return BambuApp.startedActivityCount.get() > 0;
    }

    /** Whether an incoming call screen may open now: only while the user sees the app. */
    public static boolean isCallAllowed() {
        return isAppActive();
    }

    private static long lastClickAt;

    /** False for a tap that comes within half a second of the last allowed one. */
    public static synchronized boolean isClickAllowed() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickAt < 500) {
            return false;
        }
        lastClickAt = now;
        return true;
    }

    /** Downloads the gift's animation in the background (BambuSvgaDownloadService). */
    public static void downloadGift(Context context, BambuGiftResource gift) {
        Intent intent = new Intent(context, BambuSvgaDownloadService.class);
        intent.putExtra("Service_Resource", JsonUtils.getGson().toJson(gift));
        context.startService(intent);
    }
}
