package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Notification channels and the settings every notification of the app shares.
 */
public final class NotificationHelper2 {

    /** Creates the channel once; later calls with the same id leave it as the user set it. */
    public static void createChannel(Context context, String channelId, String name, String description) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        manager.createNotificationChannel(channel);
    }

    public static void applyDefaults(NotificationCompat.Builder builder) {
        builder.setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE);
    }
}
