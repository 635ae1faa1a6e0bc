/*
 * Posts notifications about users from BambuGlobalDataUtil's user list and rotating guide
 * notifications. It also holds the channel and builder setup that ChatNotifier shares.
 * showOnlineUserNotification takes the first listed user not yet in notifiedUids from
 * findUnnotifiedUser and loads the avatar with Glide. If no activity is started when the avatar
 * arrives, it posts a notification opening BambuUserIntroAct, records the uid and advances
 * contentIndex. showGuideNotification cycles guideIndex through the guide texts under a fixed id.
 * All state is static, so every caller shares one sequence of indexes and one set of notified
 * uids.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationHelper {

    /**
     * Picks the online-user text as contentIndex modulo the array length. It advances only when a
     * notification is actually posted.
     */
    public static int contentIndex;
    /**
     * Only the keys are checked, and this class stores "1" as each value. Nothing here removes
     * entries, so once every listed user is recorded, findUnnotifiedUser returns null.
     */
    public static final Map<Long, String> notifiedUids = new HashMap<>(); // 推送过的状态在线用户
    public static int guideIndex = 0;

    /**
     * Returns the live map, not a copy, so writes through it change which users findUnnotifiedUser
     * skips.
     */
    public static Map getNotifiedUids() {
        return notifiedUids;
    }

    /**
     * Post-increment: returns the index just used and leaves the next one in contentIndex.
     */
    public static int nextContentIndex() {
        return contentIndex++;
    }

    /**
     * Nothing is posted when no unnotified user exists, when the avatar load fails, or when an
     * activity is started as the load ends. In the last two cases the user stays unrecorded and is
     * picked again next time.
     */
    public static void showOnlineUserNotification(final NotificationManagerCompat notificationManager, final int notifyId, final Context context) {
        final BambuUserShow user = findUnnotifiedUser();
        if (user == null) {
            return;
        }

        final String[] names = context.getResources().getStringArray(R.array.bambu_str_notification_contents_detail);
        final String title = context.getString(R.string.bambu_str_channel_name_detail);
        final String description = context.getString(R.string.bambu_str_channel_description_detail);
        // names must be non-empty. For example, contentIndex 7 with three texts picks text 1.
        final String content = names[contentIndex % names.length];

        Glide.with(context)
                .asBitmap()
                .load(AppUtils.getAvatarOrDefault(user.getAvatar(), ThemeUtil.getPlaceholder(context)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        if (BambuApp.startedActivityCount.get() > 0) {
                            return;
                        }

                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(title);
                        bigTextStyle.bigText(content);

                        Intent intent = new Intent(context, BambuUserIntroAct.class);
                        intent.putExtra("bb_user_viewedId", user.getUid())
                                .putExtra("bb_user_nickName", user.getNickName())
                                .putExtra("bb_user_avatar", user.getAvatar())
                                .putExtra("bb_user_onLine", user.getOnline())
                                .putExtra("bb_user_avatarFrameId", user.getAvatarFrameId())
                                .putExtra("bb_user_country", TextUtils.isEmpty(user.getCountryCode()) ? "" : user.getCountryCode());

                        PendingIntent dismissPendingIntent = PendingIntent.getActivity(
                                context,
                                notifyId,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        Context appContext = context.getApplicationContext();
                        createChannel(context.getApplicationContext(), "bbNormalChannel", title, description);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "bbNormalChannel")
                                .setAutoCancel(true)
                                .setStyle(bigTextStyle)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setSmallIcon(R.mipmap.bambu_ic_launcher)
                                .setLargeIcon(resource)
                                .setContentIntent(dismissPendingIntent)
                                .setDefaults(-1)
                                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                                .setPriority(0)
                                .setVisibility(1);
                        applyDefaults(builder);
                        Notification notification = builder.build();
                        // intValue keeps only the low 32 bits of the Long uid. A repeated uid
                        // replaces its earlier notification.
                        notificationManager.notify(user.getUid().intValue(), notification); // 状态在线用户通知id和用户id一致
                        // Recorded after notify, so a suppressed attempt never marks the user.
                        getNotifiedUids().put(user.getUid(), "1");
                        nextContentIndex();
                    }
                });
    }

    /**
     * Returns the first user in list order whose uid is not a key of notifiedUids. It returns null
     * for an empty list or when every user is recorded. For example, with list [A, B, C] and only
     * A recorded, it returns B.
     */
    public static BambuUserShow findUnnotifiedUser() {
        // 如果没有状态在线用户则返回null
        List<BambuUserShow> list = BambuGlobalDataUtil.getInstance().getUserShows();
        if (AppUtils.isEmpty(list)) {
            return null;
        }
        // 找到一个没有被展示过得用户并返回，如果都展示完了，那就返回null，
        BambuUserShow user = null;
        for (BambuUserShow u : list) {
            if (!notifiedUids.containsKey(u.getUid())) {
                user = u;
                break;
            }
        }
        return user;
    }

    /**
     * Posts at once, with no foreground check or Glide load, using the bundled icon. The fixed id
     * 88 replaces the previous guide notification, and the text cycles as guideIndex %
     * names.length.
     */
    public static void showGuideNotification(NotificationManagerCompat notificationManager, final int notifyId, final Context context) {

        final String[] names = context.getResources().getStringArray(R.array.bambu_str_notification_contents_guide);
        final String title = context.getString(R.string.bambu_str_channel_name_guide);
        final String description = context.getString(R.string.bambu_str_channel_description_guide);
        // 循环遍历输出，如果达到数组最后，则从头开始
        final String content = names[guideIndex % names.length];
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);

        Intent intent = new Intent(context, BambuMainActivity.class);
        intent.putExtra("isSelectedHomeFrgBb", true);

        PendingIntent dismissPendingIntent = PendingIntent.getActivity(
                context,
                notifyId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bambu_ic_notification_icon);
        Context appContext = context.getApplicationContext();
        createChannel(context.getApplicationContext(), "bbGuideChannel", title, description);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "bbGuideChannel")
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.bambu_ic_launcher)
                .setLargeIcon(bitmap)
                .setContentIntent(dismissPendingIntent)
                .setDefaults(-1)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                .setPriority(0)
                .setVisibility(0);
        applyDefaults(builder);
        notificationManager.notify(88, builder.build());
        // Advanced after notify, so each successful call shows the next text.
        guideIndex++;
    }

    /** Creates the channel once; later calls with the same id leave it as the user set it. */
    public static void createChannel(Context context, String channelId, String name, String description) {
        // Notification channels exist only from API 26 (Android O). Earlier versions rely on the
        // builder's own settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_HIGH and the name passed here take effect only when the channel is first
        // created.
        if (manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        manager.createNotificationChannel(channel);
    }

    /** The settings every notification of the app shares. */
    public static void applyDefaults(NotificationCompat.Builder builder) {
        // setWhen stamps the time applyDefaults runs, so every caller applies it just before
        // build(). Every notification type, including guide and recharge, gets the message
        // category.
        builder.setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE);
    }
}
