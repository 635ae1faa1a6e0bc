package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.splash.BambuApp;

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

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Type 1: the app may record audio. */
    public static boolean checkPermission(Activity activity, int type) {
        if (type == 1) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /** The lower-case hex MD5 of the text, as the server checks request signs. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What an image loader should load: the url, or the placeholder drawable when there is none. */
    public static Object withPlaceholder(String url, int placeholder) {
        return url == null || url.isEmpty() ? (Object) placeholder : url;
    }

    /** The first time the gift panel opens: what gifts cost and who gets them. */
    public static void showFirstTimeTip(Activity activity, NormalDialog.ClickListener listener) {
        NormalDialog.showWithPositive(activity, R.string.bambu_str_gift_first_tip, listener);
    }
}
