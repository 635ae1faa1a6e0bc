package app.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Times shown to the user.
 */
public final class TimeFormatUtils {

    /** A past moment in milliseconds relative to now, such as "5 minutes ago"; empty when unknown. */
    public static String formatTime(Context context, Long time) {
        if (time == null || time <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Whether the moment in milliseconds falls on today's date. */
    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }
}
