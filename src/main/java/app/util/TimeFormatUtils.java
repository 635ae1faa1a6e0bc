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

    /** Seconds as m:ss, e.g. 75 as "1:15". */
    public static String formatDuration(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }
}
