/*
 * Builds two kinds of system notifications. showMessageNotification turns a received chat message
 * into a notification that opens the chat with its sender. It uses the cached profile and an
 * avatar that Glide loads asynchronously, and posts nothing while startedActivityCount is above
 * zero. showRechargeNotification rotates through the recharge texts and three background pictures,
 * advancing rechargeIndex after each post. Both register their channel through
 * NotificationHelper.createChannel and apply NotificationHelper.applyDefaults just before
 * building.
 */
package app.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;

import app.storage.CacheStore;
import app.util.AppUtils;
import app.util.ThemeUtil;
import app.chat.bambu.utils.MessagePreview;
import app.chat.bambu.utils.RongMessageHelper;

import io.rong.imlib.model.Message;

public class ChatNotifier {

    /**
     * Only showRechargeNotification advances this, and nothing in this class resets it. Texts and
     * pictures are picked modulo their counts, so growth only cycles the choice.
     */
    public static int rechargeIndex = 0;

    /**
     * Returns without notifying for an empty id, ThemeUtil.systemUserId, "100001", or a sender
     * with no cached profile or avatar. The preview text and profile fields are captured before
     * the load, so the callback uses them as they were at call time.
     */
    public static void showMessageNotification(final Message message, final NotificationManagerCompat notificationManager, final int notifyId, final Context context) {
        final String uid = RongMessageHelper.toUserId(message.getTargetId());
        if (TextUtils.isEmpty(uid) || ThemeUtil.systemUserId.equals(uid) || "100001".equals(uid)) {
            return;
        }

        final String content = MessagePreview.getPreviewText(message.getContent());
        final BambuRemoteUserInfo remote = CacheStore.findRemoteUser(uid);
        if (remote == null || TextUtils.isEmpty(remote.getAvatar())) {
            return;
        }

        final String title = remote.getNickName();
        final String senderAvatarUrl = remote.getAvatar();
        final String messageChannelName = context.getString(R.string.bambu_str_channel_name_message);
        final String description = context.getString(R.string.bambu_str_channel_description_message);
        // If the bitmap fails to load, onResourceReady is not called and no notification appears.
        Glide.with(context)
                .asBitmap()
                .load(AppUtils.getAvatarOrDefault(senderAvatarUrl, ThemeUtil.getPlaceholder(context)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Checked when the bitmap arrives, not before the load, so an activity
                        // started during the load still suppresses the notification.
                        if (BambuApp.startedActivityCount.get() > 0) {
                            return;
                        }

                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(title);
                        bigTextStyle.bigText(content);

                        // 1.跳转聊天页面
                        Intent intent = new Intent(context, BambuMessageChatAct.class);
                        intent.putExtra("bbNikeName", title)
                                .putExtra("bbRemoteUid", uid)
                                .putExtra("bbAvatarFrameId", remote.getAvatarFrameId())
                                .putExtra("bbPortrait", senderAvatarUrl);

                        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                        // with the same activity and request code notifyId. Any older notification
                        // sharing notifyId would then open the newest sender's chat.
                        PendingIntent dismissPendingIntent = PendingIntent.getActivity(
                                context,
                                notifyId,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // 2.创建聊天页面消息通知渠道
                        Context appContext = context.getApplicationContext();
                        // Called on every notification; createChannel returns early once the
                        // channel exists.
                        NotificationHelper.createChannel(context.getApplicationContext(), "bbMsgChannel", messageChannelName, description);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "bbMsgChannel")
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

                        NotificationHelper.applyDefaults(builder);
                        Notification notification = builder.build();
                        // uid must parse as an int, or Integer.parseInt throws inside the Glide
                        // callback. A newer message from the same sender replaces that sender's
                        // earlier notification.
                        notificationManager.notify(Integer.parseInt(uid), notification); // 聊天通知id和用户id一致
                    }
                });

    }

    /**
     * rechargeContents must be non-empty, or the modulo throws ArithmeticException. There is no
     * foreground check here. For example, rechargeIndex 4 with five texts picks text 4 and picture
     * 4 % 3 = 1, the second background.
     */
    public static void showRechargeNotification(NotificationManagerCompat notificationManager, final int notificationId, final Context context) {
        final String[] rechargeContents = context.getResources().getStringArray(R.array.bambu_str_notification_contents_recharge);
        final String rechargeTitle = context.getString(R.string.bambu_str_channel_name_recharge);
        final String description = context.getString(R.string.bambu_str_channel_description_recharge);
        // 循环遍历输出，如果达到数组最后，则从头开始
        final String content = rechargeContents[rechargeIndex % rechargeContents.length];
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(),
                new int[]{
                        R.mipmap.bambu_ic_notifi_recharge_bg_01,
                        R.mipmap.bambu_ic_notifi_recharge_bg_02,
                        R.mipmap.bambu_ic_notifi_recharge_bg_03,

                }[rechargeIndex % 3]);

        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setBigContentTitle(rechargeTitle);
        Intent intent = new Intent(context, BambuMainActivity.class);
        intent.putExtra("isSelectedHomeFrgBb", true);
        intent.putExtra("isShowRechargeDlgBb", true);

        PendingIntent dismissPendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Context appContext = context.getApplicationContext();
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bambu_ic_notification_icon);
        NotificationHelper.createChannel(context.getApplicationContext(), "bbRechargeChannel", rechargeTitle, description);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "bbRechargeChannel")
                .setAutoCancel(true)
                .setStyle(bigPictureStyle)
                .setContentTitle(rechargeTitle)
                .setContentText(content)
                .setSmallIcon(R.mipmap.bambu_ic_launcher)
                .setLargeIcon(largeIcon)
                .setContentIntent(dismissPendingIntent)
                .setDefaults(-1)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                .setPriority(0)
                .setVisibility(1);
        NotificationHelper.applyDefaults(builder);
        // The fixed id makes each recharge notification replace the previous one instead of
        // stacking.
        notificationManager.notify(66, builder.build());
        // Advanced only after notify returns, so an exception while building repeats the same text
        // and picture on the next call.
        rechargeIndex++;
    }
}
