/*
 * Builds message content objects and hands them to RongMessageHelper, which either sends them
 * through the Rong IM client or writes them straight into the local message store. It also handles
 * every message the client receives. Outgoing content is stamped with
 * RongMessageHelper.currentUser, so sends made before a connection succeeds carry a null sender.
 * Incoming messages pass through handleReceivedMessage. It filters out review mode and blocked
 * senders and hands messages carrying an extra to MessageHandler. It then dispatches
 * official-account payloads to LiveEventBus topics before the notification and receive event are
 * raised.
 */
package app.chat.bambu.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.bb_model.common.BambuVideoWarringMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtra;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.core.app.NotificationManagerCompat;

import app.notify.ChatNotifier;
import app.storage.CacheStore;
import app.dialog.UserDetailMoreDialog;
import app.analytics.PaymentReporter;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.ThemeUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

public class MessageSender {

    /**
     * Returns null when the sender is not in CacheStore, and callers treat that as a signal to do
     * nothing. Otherwise the nickname and avatar come from the cache, and the avatar frame id is
     * serialized with Gson into the UserInfo extra string.
     */
    public static UserInfo buildUserInfo(String senderId) {
        BambuRemoteUserInfo cache = CacheStore.findRemoteUser(senderId);
        UserInfo rongUserInfo = null;
        if (cache == null) {
            return null;
        }
        rongUserInfo = new UserInfo(String.valueOf(senderId), cache.getNickName(), Uri.parse(cache.getAvatar()));
        BambuMessageExtraBean extraBean = new BambuMessageExtraBean();
        extraBean.setAvatarFrameId(cache.getAvatarFrameId());
        rongUserInfo.setExtra(JsonUtils.getGson().toJson(extraBean));
        return rongUserInfo;
    }

    /**
     * The gift is stamped with the current user and sent through sendGiftToUser. That method drops
     * it when the target is the current user, and otherwise always posts the send success or error
     * event.
     */
    public static void sendGiftMessage(String targetId, String giftId, String giftImageUrl, int giftPrice, String giftName) {
        BambuGiftMessage giftMessage = new BambuGiftMessage();
        giftMessage.setUserInfo(RongMessageHelper.currentUser);
        giftMessage.setGiftId(giftId);
        giftMessage.setDiamond(giftPrice);
        giftMessage.setImageUrl(giftImageUrl);
        giftMessage.setGiftName(giftName);
        RongMessageHelper.sendGiftToUser(targetId, giftMessage);
    }

    public static void sendImageMessage(String targetId, String url,  RongIMClient.SendImageMessageWithUploadListenerCallback cb
    ) {
        // The same URL is used for both the thumbnail and the local image. The callback passed in
        // receives the upload and send results, since no LiveEventBus event is posted on this
        // path.
        Uri thumbUri = Uri.parse(url);
        Uri localUri = Uri.parse(url);
        MessageContent messageContent = ImageMessage.obtain(thumbUri, localUri);
        messageContent.setUserInfo(RongMessageHelper.currentUser);
        RongMessageHelper.sendImageToUser(targetId, messageContent,  cb
        );
    }

    /**
     * Nothing goes over the network here. The status is inserted into the local store as an
     * incoming message in the target's conversation, with the target's cached profile as sender.
     * If the target is not cached, nothing is inserted. messageType is passed on as the received
     * status flag.
     */
    public static void sendVideoCallStatus(String targetId, int type, String duration ,int messageType) {
        UserInfo targetUserInfo = buildUserInfo(targetId);
        if (targetUserInfo == null) {
            return;
        }
        BambuVideoCallStatusMessage videoCallStatusMessage = new BambuVideoCallStatusMessage();
        videoCallStatusMessage.setDuration(duration);
        videoCallStatusMessage.setCallStatus(type);
        videoCallStatusMessage.setUserInfo(targetUserInfo);

        RongMessageHelper.insertReceivedMessage(targetId, videoCallStatusMessage,messageType,System.currentTimeMillis());
    }

    /**
     * Inserts an incoming message into the conversation of ThemeUtil.assistantId with received
     * status flag 1, carrying the current user's info as sender data.
     */
    public static void sendQaMessage(String content) {
        BambuQuestionAnswerMessage qaMessage = new BambuQuestionAnswerMessage();
        qaMessage.setContent(content);
        qaMessage.setUserInfo(RongMessageHelper.currentUser);

        RongMessageHelper.insertReceivedMessage(ThemeUtil.assistantId, qaMessage,1,System.currentTimeMillis());
    }

    /**
     * Writes the text to the local store as an outgoing message already marked SENT and
     * timestamped now. It is never transmitted, and success is announced on
     * bb_message_insert_send_success.
     */
    public static void sendTextAsCurrentUser(String targetId, String msg) {
        MessageContent messageContent = TextMessage.obtain(msg);
        messageContent.setUserInfo(RongMessageHelper.currentUser);
        RongMessageHelper.insertSentMessage(targetId, messageContent,System.currentTimeMillis());

    }

    /**
     * Inserts an incoming text from userId with received status flag 0 and no attached user info.
     * insertReceivedMessage ignores a null id or the current user's id.
     */
    public static void sendTextMessage(String userId, String text) {
        RongMessageHelper.insertReceivedMessage(userId,TextMessage.obtain(text),0,System.currentTimeMillis());
    }

    /**
     * Handle Rong IM message received callback.
     * Messages with an extra go to MessageHandler; messages from the official account are dispatched by type.
     */
    public static boolean handleReceivedMessage(Message rongMessage) {
        // App review mode: drop all incoming messages
        if (BambuGlobalDataUtil.getInstance().getBasicData().isAppReviewMode()) {
            // Every path of this method returns false, and init hands that value straight back to
            // the Rong receive listener. Here the stored copy is deleted by message id before any
            // other check runs.
            RongMessageHelper.deleteLocalMessages(new int[]{rongMessage.getMessageId()});
            return false;
        }

        // Sender info is read from the content and may be null. The block check guards against
        // that, and MessageHandler receives it as is.
        final UserInfo senderInfo = rongMessage.getContent().getUserInfo();

        //block过滤掉指定用户
        if (senderInfo != null &&
                !TextUtils.isEmpty(senderInfo.getUserId()) &&
                UserDetailMoreDialog.isBlocked(Long.valueOf(senderInfo.getUserId()))) {
            // The block check parses the sender id as a Long, so it only runs for a non-null,
            // non-empty id. A blocked sender's message is deleted locally and goes no further.
            RongMessageHelper.deleteLocalMessages(new int[]{rongMessage.getMessageId()});
            return false;
        }

        // Messages whose extra parses are handed wholly to MessageHandler. They skip the user-info
        // save, the official-account handling, the notification and the receive event below.
        BambuMessageExtra extra = MessageHandler.parseExtra(rongMessage);

        if (extra != null) {
            MessageHandler.handleMessage(extra, rongMessage,senderInfo);
            return false;
        }


        // Only reached for messages without an extra. The sender profile is stored before the
        // official-account checks run.
        MessageHandler.saveUserInfo(senderInfo);


        // Check if the message is from the official account (userId == "100001")
        String targetId = RongMessageHelper.toUserId(rongMessage.getTargetId());
        String userId = targetId;
        if (userId.equals("100001")) {

            // Official-account content is read as a TextMessage whose body is a JSON
            // BambuOfficialMessage.
            String jsonStr = ((TextMessage) rongMessage.getContent()).getContent();
            BambuOfficialMessage officialMessage = JsonUtils.getGson().fromJson(jsonStr, BambuOfficialMessage.class);

            // Type 0 is reported as a "diamond" payment, and every other type up to 1 as "vip".
            // After the payment event and report, these messages still fall through to the
            // notification and receive event. Types 6102 and 2239 carry a second JSON document in
            // their content field. They are posted on their own topics, deleted locally and
            // returned without notifying. Any other type falls through unchanged.
            if (officialMessage.getType() <= 1) {
                String payType = officialMessage.getType() == 0 ? "diamond" : "vip";
                Long fbAmount = officialMessage.getFbAmount();
                String currency = officialMessage.getCurrency();
                Long tradeId = officialMessage.getTradeId();
                LiveEventBus.get("bb_order_payment_successful").post(officialMessage);
                PaymentReporter.reportPayment(fbAmount, tradeId, officialMessage.getChannelName(), officialMessage.getProductId(), payType, officialMessage.getAmount(), currency);
            } else if (officialMessage.getType() == 6102) {
                BambuVideoWarringMessage videoWarring = JsonUtils.getGson().fromJson(officialMessage.getContent(), BambuVideoWarringMessage.class);
                LiveEventBus.get("bb_video_warring_tips", BambuVideoWarringMessage.class).post(videoWarring);
                MessageHandler.deleteMessage(rongMessage.getMessageId());
                return false;
            } else if (officialMessage.getType() == 2239) {
                BambuMockVideoMsg videoMsg = JsonUtils.getGson().fromJson(officialMessage.getContent(), BambuMockVideoMsg.class);
                LiveEventBus.get("bb_message_download_virtual_video_success", BambuMockVideoMsg.class).post(videoMsg);
                MessageHandler.deleteMessage(rongMessage.getMessageId());
                return false;
            }
        }

        // Reached by ordinary messages, payment messages and official messages of other types. The
        // notification is shown before bb_message_receive carries the message to listeners.
        ChatNotifier.showMessageNotification(rongMessage, NotificationManagerCompat.from(BambuApp.appContext), rongMessage.getMessageId(), BambuApp.appContext);
        LiveEventBus.get("bb_message_receive", Message.class).post(rongMessage);
        return false;
    }

    /**
     * Wraps the file as a file URI with its duration and sends it with the normal options. The
     * localized voice label is used as push text.
     */
    public static void sendVoiceMessage(String targetId, File file, int duration) {
        VoiceMessage messageContent = VoiceMessage.obtain(Uri.fromFile(file), duration);
        messageContent.setUserInfo(RongMessageHelper.currentUser);
        RongMessageHelper.sendPrivateMessage(targetId, messageContent,BambuApp.instance.getString(R.string.bambu_str_message_type_voice));
    }

    /**
     * This is the user-initiated path. The digit check in sendTextInternal applies, and send
     * failures post the error event.
     */
    public static void sendText(String userId, String content) {
        sendTextInternal(false, userId, content, false);
    }

    /**
     * Dashes are removed before matching, and (?s) lets the pattern span line breaks. For example
     * "555-12-34" becomes "5551234", which contains five digits in a row, so it is written locally
     * as sent. "123 45" keeps its space and goes out. autoTriggered skips the check entirely, and
     * silent becomes quietFailure in RongMessageHelper.sendMessageWithOptions.
     */
    public static void sendTextInternal(boolean autoTriggered, String userId, String content, boolean silent) {
        // Text with five or more digits in a row is only stored locally, not sent
        if (!autoTriggered && content.replace("-", "").trim().matches("(?s)^.*\\d{5}.*$")) {
            sendTextAsCurrentUser(userId, content);
            return;
        }


        // The push text is the raw message body, which withSenderName later prefixes with the
        // sender's name.
        MessageContent messageContent = TextMessage.obtain(content);
        messageContent.setUserInfo(RongMessageHelper.currentUser);
        RongMessageHelper.sendPrivateMessageOption(userId, messageContent, content,silent);

    }

    /**
     * Non-quiet variant: the send success and error events are posted as usual.
     */
    public static void sendVideoCall(String userId, String duration , int type) {
        sendVideoCallInternal(userId, duration,  type,false);
    }

    /**
     * Unlike sendVideoCallStatus, this sends over the network with the current user as sender.
     * With quietFailure true, the local copy is deleted as soon as it is attached and no events
     * are posted.
     */
    public static void sendVideoCallInternal(String userId, String duration ,int type, Boolean quietFailure) {

        BambuVideoCallStatusMessage videoCallStatusMessage = new BambuVideoCallStatusMessage();
        videoCallStatusMessage.setDuration(duration);
        videoCallStatusMessage.setCallStatus(type);
        videoCallStatusMessage.setUserInfo(RongMessageHelper.currentUser);
        RongMessageHelper.sendPrivateMessageOption(
                userId,
                videoCallStatusMessage,
                BambuApp.instance.getString(R.string.bambu_str_message_type_video_call),
                quietFailure);
    }
}
