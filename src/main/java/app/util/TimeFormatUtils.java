package app.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelvebex.chat.bambu.splash.BambuApp;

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
