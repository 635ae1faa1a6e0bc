/*
 * Handles notifications from the RongCloud push library. Arrival callbacks just return true, while
 * a tap opens the app's launcher activity and then clears all notifications the app has posted.
 */
package com.pelvebex.chat.bambu.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class BambuRongyunReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // 打开应用的启动页
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The intent comes from the package manager, so a tap opens whatever activity the manifest
        // marks as the launcher, whatever the message content.
        context.startActivity(launchIntent);
        //清除所有接收到的通知栏消息
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the one that was
        // tapped.
        notificationManager.cancelAll();
        return true;
    }
}
