/*
 * Routes each incoming chat message according to the JSON extra attached to its content. Messages
 * outside their allowed time-of-day window are deleted locally, and acknowledged to the server
 * when required. Video-call messages become a "bb_message_download_virtual_video_success" event
 * and are then deleted. Other messages are posted as "bb_message_receive" once the sender's
 * profile is in CacheStore. parseExtra produces the BambuMessageExtra that handleMessage needs, so
 * it must run first. The static api, built lazily, is shared by the three server calls.
 */
package app.chat.bambu.utils;

import android.text.TextUtils;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.msg.BambuCallVideoMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtra;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraResponse;
import com.pelvebex.chat.bambu.bb_model.msg.BambuSystemVoiceMessage;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CommonApi;
import app.storage.CacheStore;
import app.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageHandler {

    /**
     * Built on first use by whichever of pauseChatMessage, answerMessage or fetchRemoteUser runs
     * first, then reused by all three.
     */
    public static CommonApi api;

    /**
     * extra must be non-null because its fields are read first, and senderUser must be non-null
     * whenever getQueryNeeded is not 0. The time check runs before the type check, so an expired
     * video message is dropped without its event.
     */
    public static void handleMessage(BambuMessageExtra extra, Message info, UserInfo senderUser) {
        MessageContent content = info.getContent();

        // 不在时间范围内的消息直接删除
        if (!isInTimeRange(extra)) {
            deleteMessage(info.getMessageId());

            // The answer call gets no response object, so a dropped message never posts
            // "bb_insert_a_response_message".
            if (extra.getAnswerNeeded() == 1) {
                // 响应消息
                answerMessage(extra.getMsgId(), extra.getSid(), null);
            }
            return;
        }

        // 虚拟视频消息
        if (content instanceof BambuCallVideoMessage) {
            BambuCallVideoMessage videoMessage = (BambuCallVideoMessage) info.getContent();
            // Without a resource URL no event is posted, yet the message is still deleted below
            // and never reaches the chat list.
            if (videoMessage != null && !TextUtils.isEmpty(videoMessage.getResUrl())) {
                BambuMockVideoMsg mockVideoMsg = new BambuMockVideoMsg();
                mockVideoMsg.setUid(RongMessageHelper.toUserId(info.getTargetId()));
                mockVideoMsg.setResUrl(videoMessage.getResUrl());
                mockVideoMsg.setPlayVoice(extra.getPlayVoice());
                mockVideoMsg.setExtra(content.getExtra());
                LiveEventBus.get("bb_message_download_virtual_video_success", BambuMockVideoMsg.class).post(mockVideoMsg);
            }
            deleteMessage(info.getMessageId());
            return;
        }


        // 不需要查询，直接显示
        if (extra.getQueryNeeded() == 0) {
            // Overwrites the cached profile with the name and avatar this message carried.
            saveUserInfo(senderUser);
            LiveEventBus.get("bb_message_receive", Message.class).post(info);

        } else { // 非普通消息，去后台查询更多信息
            // Strips "global-yame" from the id, so "global-yame12345" becomes "12345", the key
            // that CacheStore and the server lookup use.
            String fromId = senderUser.getUserId().replaceAll("global-yame", "");
            BambuRemoteUserInfo remoteUserInfo = CacheStore.findRemoteUser(fromId);
            // A cached profile is not refreshed here. Only senders without one trigger a server
            // lookup.
            if (remoteUserInfo != null) {
                LiveEventBus.get("bb_message_receive", Message.class).post(info);
            } else {
                // The message is posted or deleted later, on the main thread, when the lookup
                // finishes.
                fetchRemoteUser(info, fromId); // 拉远程信息
            }
        }
    }

    public static void deleteMessage(int id) {
        RongMessageHelper.deleteLocalMessages(new int[]{id});
    }

    /**
     * Text, image, system-voice and video-call contents are read. Any other type, an empty extra,
     * or JSON that Gson fails to parse yields null, because the catch swallows the exception and
     * extra keeps its null value.
     */
    public static BambuMessageExtra parseExtra(Message message) {
        MessageContent content = message.getContent();
        BambuMessageExtra extra = null;
        String extraStr = null;
        try {
            if (content instanceof TextMessage) {
                extraStr = ((TextMessage) content).getExtra();
            } else if (content instanceof ImageMessage) {
                extraStr = ((ImageMessage) content).getExtra();
            } else if (content instanceof BambuSystemVoiceMessage) {
                extraStr = ((BambuSystemVoiceMessage) content).getExtra();
            } else if (content instanceof BambuCallVideoMessage) {
                extraStr = ((BambuCallVideoMessage) content).getExtra();
            }
            if (TextUtils.isEmpty(extraStr)) {
                return null;
            }
            extra = JsonUtils.getGson().fromJson(extraStr, BambuMessageExtra.class);
        } catch (Exception e) {
        }

        return extra;
    }

    /**
     * The request runs on the io scheduler and its reply is ignored, so callers get no result or
     * error.
     */
    public static void pauseChatMessage(long id, String rongId) {
        if (api == null) api = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);

        api.pauseChatMsg(rongId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BambuBaseBean<Boolean>>() {
                    @Override
                    public void onNext(BambuBaseBean<Boolean> bambuBaseBean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    /**
     * The server call retries once, so up to two attempts are made. A non-null response is posted
     * immediately, without waiting for the server.
     */
    public static void answerMessage(String msgId, long sid, BambuMessageExtraResponse response) {
        if (api == null) api = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);

        api.markChatMsgAnswered(msgId, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new DisposableObserver<BambuBaseBean<Boolean>>() {
                    @Override
                    public void onNext(BambuBaseBean<Boolean> bambuBaseBean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });

        // 通知插入响应消息
        if (response != null) {
            LiveEventBus.get("bb_insert_a_response_message").post(response);
        }
    }

    /**
     * The cache is written only when id, name and portrait are all present. A null extra makes
     * Gson return null, so the frame falls back to "avatar_frame_01".
     */
    public static void saveUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null && info.getName() != null && info.getPortraitUri() != null) {
            String fromId = info.getUserId().replaceAll("global-yame", "");
            BambuMessageExtraBean fromExtraBean = JsonUtils.getGson().fromJson(info.getExtra(), BambuMessageExtraBean.class);
            String avatarFrameId = fromExtraBean != null && fromExtraBean.getAvatarFrameId() != null ? fromExtraBean.getAvatarFrameId() : "avatar_frame_01";
            CacheStore.saveRemoteUser(fromId, info.getName(), info.getPortraitUri().toString(), avatarFrameId);
        }
    }

    /**
     * Only times of day are compared. Formatting now as HH:mm:ss and parsing it back puts now,
     * begin and end on the same day. For example, "09:00:00#18:00:00" gives true at 12:30:00 and
     * false at 19:00:00. A time exactly equal to begin or end counts as outside, and unparseable
     * times return false.
     */
    public static boolean isInTimeRange(BambuMessageExtra messageExtra) {
        if (messageExtra.getTimeLimit() == 0 || TextUtils.isEmpty(messageExtra.getTimeRange())) {
            return true;
        }

        final String[] timeSection = messageExtra.getTimeRange().split("#");
        try {
            //判断消息时间是否在范围内
            Date nowTime = new Date();
            String time = new SimpleDateFormat("HH:mm:ss").format(nowTime);
            Date timeNow = new SimpleDateFormat("HH:mm:ss").parse(time);

            Date beginTime = new SimpleDateFormat("HH:mm:ss").parse(timeSection[0]);
            // When begin equals end, the second branch applies and every second except that one
            // counts as inside.
            Date endTime = new SimpleDateFormat("HH:mm:ss").parse(timeSection[1]);
            // A range whose end is before its begin crosses midnight, e.g. "22:00:00#06:00:00".
            return beginTime.before(endTime) ? timeNow.before(endTime) && timeNow.after(beginTime)
                    : timeNow.before(endTime) || timeNow.after(beginTime);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * fromId must be numeric, or Long.valueOf throws before any request is made. The message is
     * posted only after its sender is cached. It is deleted on an unsuccessful response, on
     * missing data, or after the retried request fails again.
     */
    public static void fetchRemoteUser(Message message, String fromId) {
        if (api == null) {
            api = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);
        }

        api.searchAnchor(Long.valueOf(fromId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuUserInfo> bambuBaseBean) {
                        if (bambuBaseBean.responseOk() && bambuBaseBean.getData() != null) {
                            BambuUserInfo data = bambuBaseBean.getData();
                            String remoteAvatarUrl = data.getAvatar();
                            // The sender is cached before posting, so receivers of
                            // "bb_message_receive" find the sender in CacheStore.
                            CacheStore.saveRemoteUser(fromId, data.getNickName(), remoteAvatarUrl, data.getAvatarFrameId());

                            LiveEventBus.get("bb_message_receive", Message.class).post(message);
                        } else {
                            // 移除消息
                            deleteMessage(message.getMessageId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 移除消息
                        deleteMessage(message.getMessageId());
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }
}
