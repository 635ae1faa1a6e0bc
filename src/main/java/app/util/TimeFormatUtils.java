package app.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Times shown in lists.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /** A past moment relative to now ("5 minutes ago"); older than a week, its date. */
    public static String formatTime(Context context, Long millis) {
        if (millis == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (now - millis >= DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
        return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Whether the moment in milliseconds falls on today's date. */
    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }
}
