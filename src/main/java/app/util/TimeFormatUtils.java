package app.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelvebex.chat.bambu.splash.BambuApp;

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

    /** Seconds as m:ss, e.g. 75 as "1:15". */
    public static String formatDuration(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    /** The time above a chat message: the time of day, with the date when not today. */
    public static String formatMessageTime(long millis) {
        int flags = DateUtils.isToday(millis) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(BambuApp.appContext, millis, flags);
    }

    /** The time of a conversation's last message: the time of day today, otherwise the date. */
    public static String formatConversationTime(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.isToday(millis) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE);
    }
}
