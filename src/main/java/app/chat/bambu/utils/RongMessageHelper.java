/*
 * Wraps the Rong IM client for one-to-one chat. init registers the custom message types and
 * listeners, and connect exchanges the stored token for a session and builds currentUser. The
 * remaining methods load, send, insert, clear and delete messages in private conversations. App
 * user ids become Rong target ids by prefixing "global-yame", and toUserId turns them back.
 * Results reach callers through LiveEventBus topics such as bb_message_send_success rather than
 * return values. init must run before connect, and sends made before connect succeeds carry no
 * sender info and no name in the push text.
 */
package app.chat.bambu.utils;

import android.content.Context;
import android.net.Uri;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuCallVideoMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuSystemVoiceMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * RongCloud IM helper -- manages connection, message sending, and Rong IM client lifecycle.
 * All messages are sent as peer-to-peer using the ConversationType.PRIVATE mode.
 */
public class RongMessageHelper {
    // Current user, set after a successful connection
    public static UserInfo currentUser;

    /**
     * The target is prefixed before the call, and the TextMessage tag value is sent as the typing
     * content type.
     */
    public static void sendTypingStatusTo(String target) {
        String rongTargetId = toTargetId(target);
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, rongTargetId,
                TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    public static void setTypingStatusListener(RongIMClient.TypingStatusListener listener) {
        RongIMClient.setTypingStatusListener(listener);
    }

    /**
     * Takes a Rong target id, not a user id: no prefix is added here or in cleanHistory.
     */
    public static void clearPrivateHistory(String targetId) {
        cleanHistory(targetId);
    }


    public static String toTargetId(String userId) {
        return "global-yame" + userId;
    }

    /**
     * 清除历史消息
     *
     * @param targetId 目标id
     */
    public static void cleanHistory(String targetId) {
        // Removes stored messages in the private conversation up to the current time. Success and
        // failure are both ignored, so callers get no signal either way.
        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, System.currentTimeMillis(), false, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Clears unread status and asks for the bb_message_clear_status_success event on success.
     */
    public static void markAsRead(String userId) {
        clearUnreadStatus(userId, true);
    }

    /**
     * The user id is prefixed before the call. When notify is set, a successful clear posts 0 on
     * bb_message_clear_status_success, and errors are dropped.
     */
    public static void clearUnreadStatus(String userId, boolean notify) {
        String targetId = toTargetId(userId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (notify) {
                    LiveEventBus.get("bb_message_clear_status_success").post(0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Each call reads the token again, so a reconnect uses whatever token is stored at that
     * moment. On success, currentUser is rebuilt from the app's stored profile with age and avatar
     * frame id serialized into its extra, and only then is bb_r_yun_login_success posted. A
     * connect error is only logged; retries come from onConnectionStatusChanged.
     */
    public static void connect() {
        String token = BambuGlobalDataUtil.getInstance().getBasicData().getRongCloudToken();
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Logger.debug("zz", "onDatabaseOpened: "+databaseOpenStatus.name());
            }

            @Override
            public void onSuccess(String s) {
                

                Long uid = BambuGlobalDataUtil.getInstance().getUserInfo().getUid();
                String nickName = BambuGlobalDataUtil.getInstance().getUserInfo().getNickName();
                String portraitUrl = BambuGlobalDataUtil.getInstance().getUserInfo().getAvatar();
                BambuMessageExtraBean extraBean = new BambuMessageExtraBean();
                extraBean.setAge(BambuGlobalDataUtil.getInstance().getUserInfo().getAge());
                extraBean.setAvatarFrameId(BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId());
                currentUser = new UserInfo(String.valueOf(uid), nickName, Uri.parse(portraitUrl));
                currentUser.setExtra(JsonUtils.getGson().toJson(extraBean));
                LiveEventBus.get("bb_r_yun_login_success").post(1);

            }
            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                Logger.debug("zz", "RongYun connect  onError   "+e);
            }

        });
    }

    /**
     * NETWORK_UNAVAILABLE and UNCONNECTED start a new connect at once, and TOKEN_INCORRECT shows
     * an error toast without retrying. CONNECTED, CONNECTING and KICKED_OFFLINE_BY_OTHER_CLIENT
     * are logged at info level, and any other status is only logged at debug level.
     */
    public static void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        String log;
        switch (status) {
            case CONNECTED:
                log = "RongIMClient...CONNECTED";
                break;
            case CONNECTING:
                log = "RongIMClient...CONNECTING";
                break;
            case NETWORK_UNAVAILABLE:
                Logger.debug("zz", "RongIMClient...NETWORK_UNAVAILABLE");
                // 重连
                connect();
                return;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                log = "RongIMClient...KICKED_OFFLINE_BY_OTHER_CLIENT";
                break;
            case UNCONNECTED:
                Logger.debug("zz", "RongIMClient...UNCONNECTED");
                // 重连
                connect();
                return;
            case TOKEN_INCORRECT:
                Logger.debug("zz", "RongIMClient...TOKEN_INCORRECT");
                AppUtils.showToast(R.string.bambu_str_basic_data_error);
                return;
            default:
                Logger.debug("zz", "RongIMClient...OTHER");
                return;
        }
        Logger.info("zz", log);
    }


    /**
     * Deletes by local message id. The result is ignored, so a failed delete leaves the message in
     * place with no event.
     */
    public static void deleteLocalMessages(int[] messageIds) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

    }

    /**
     * Only private conversations are listed, and results go straight to the caller's callback.
     */
    public static void loadConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);

    }

    /**
     * The argument is ignored and every conversation is treated as private.
     */
    public static Conversation.ConversationType getConversationType(String userId) {
        return Conversation.ConversationType.PRIVATE;
    }


    /**
     * Strips every occurrence of the prefix, so "global-yame42" gives "42". An id without the
     * prefix is returned unchanged, so applying this twice gives the same result.
     */
    public static String toUserId(String targetId) {
        if (targetId.contains("global-yame")) {
            return targetId.replaceAll("global-yame", "");
        }
        return targetId;
    }

    /**
     * target is an app user id and is prefixed here. page and limit are passed straight to the SDK
     * history query.
     */
    public static void loadHistoryMessages(String target, int page, int limit, RongIMClient.ResultCallback<List<Message>> callback) {

        String targetId = RongMessageHelper.toTargetId(target);
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, page, limit, callback);


    }

    /**
     * Counts unread messages across private conversations only.
     */
    public static void loadUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(callback, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Initialize RongCloud IM SDK.
     */
    public static void init(Context context, String appKey) {
        // currentUser is cleared so that a previous session's identity is not used before connect
        // succeeds again.
        currentUser = null;
        RongIMClient.init(context, appKey);
        // Register custom extended messages
        try {
            // Any exception from registration is swallowed, and setup continues with the listeners
            // below.
            List<Class<? extends MessageContent>> customMessageTypes = new ArrayList<>();
            customMessageTypes.add(BambuGiftMessage.class);
            customMessageTypes.add(BambuVideoCallStatusMessage.class);
            customMessageTypes.add(BambuCallVideoMessage.class);
            customMessageTypes.add(BambuSystemVoiceMessage.class);
            customMessageTypes.add(BambuQuestionAnswerMessage.class);
            RongIMClient.registerMessageType(customMessageTypes);
        } catch (Exception e) {
        }
        // Every received message goes through MessageSender.handleReceivedMessage, and the second
        // listener argument is unused.
        RongIMClient.setOnReceiveMessageListener((message, i) -> MessageSender.handleReceivedMessage(message));
        RongIMClient.setConnectionStatusListener(RongMessageHelper::onConnectionStatusChanged);
    }

    /**
     * Normal send: success and error events are posted and the local copy is kept.
     */
    public static void sendPreparedMessage(Message message, String pushMsg) {
        sendMessageWithOptions(message, pushMsg, false);
    }

    // With quietFailure the message is deleted locally and no send events are posted
    public static void sendMessageWithOptions(Message message, String pushMsg, boolean quietFailure) {
        // No push data is passed (null). pushMsg serves only as the push text, after the sender
        // name has been prefixed.
        String content = withSenderName(pushMsg);
        RongIMClient.getInstance().sendMessage(message, content, null, new IRongCallback.ISendMessageCallback() {
            // Returns true when it has deleted the local copy, which lets onError skip the error
            // event. In quiet mode the copy is deleted at attach and again on error.
            private boolean removeIfNeeded(Message rongMessage) {
                if (!quietFailure) {
                    return false;
                }
                deleteLocalMessages(new int[]{rongMessage.getMessageId()});
                return true;
            }

            @Override
            public void onAttached(Message rongMessage) {
                removeIfNeeded(rongMessage);
            }

            @Override
            public void onSuccess(Message rongMessage) {
                if (!quietFailure) {
                    LiveEventBus.get("bb_message_send_success").post(rongMessage);
                }
            }

            @Override
            public void onError(Message rongMessage, RongIMClient.ErrorCode errorCode) {
                if (removeIfNeeded(rongMessage)) {
                    return;
                }
                LiveEventBus.get("bb_message_send_error").post(rongMessage);
            }
        });
    }

    /**
     * For example, with currentUser named "Ann", "Photo" becomes "Ann:Photo". Before connect
     * succeeds, the text is returned unchanged.
     */
    public static String withSenderName(String pushMsg) {
        if (currentUser != null) {
            pushMsg = currentUser.getName() + ":" + pushMsg;
        }
        return pushMsg;
    }

    public static void sendPrivateMessage(String userId, MessageContent messageContent, String pushMsg) {
        sendPrivateMessageOption(userId, messageContent, pushMsg, false);
    }

    /**
     * userId must be the unprefixed app id. It is compared to the current user's uid, and a send
     * to oneself returns without effect. Otherwise it is prefixed to form the Rong target, and
     * silent becomes quietFailure.
     */
    public static void sendPrivateMessageOption(String userId, MessageContent messageContent, String pushMsg, Boolean silent) {
        if (userId.equals(BambuGlobalDataUtil.getInstance().getUserInfo().getUid().toString()))return;
        String targetId = toTargetId(userId);

        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        sendMessageWithOptions(message, pushMsg, silent);
    }



    /**
     * Unlike sendMessageWithOptions, there is no quiet mode here. Success and error events are
     * always posted, with the gift label as push text.
     */
    public static void sendGiftMessage(Message message) {
         String content = withSenderName(BambuApp.instance.getString(R.string.bambu_str_message_type_gift));
                RongIMClient.getInstance().sendMessage(message, content, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("bb_message_send_success").post(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LiveEventBus.get("bb_message_send_error").post(message);
                    }
                });

    }

    /**
     * Uses the same self-check and prefixing as sendPrivateMessageOption, then sends through
     * sendGiftMessage.
     */
    public static void sendGiftToUser(String userId, MessageContent messageContent) {
        if (userId.equals(BambuGlobalDataUtil.getInstance().getUserInfo().getUid().toString())) return;
        String targetId = toTargetId(userId);

        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        sendGiftMessage(message);

    }

    public static void sendPreparedImageMessage(Message message, RongIMClient.SendImageMessageWithUploadListenerCallback cb
    ) {
        // Upload progress and the final result go only to cb; no LiveEventBus event is posted for
        // images.
        String content = withSenderName(BambuApp.instance.getString(R.string.bambu_str_message_type_picture));
        RongIMClient.getInstance().sendImageMessage(message, content, null, cb
                );
    }

    public static void sendImageToUser(String userId, MessageContent messageContent,
                                       RongIMClient.SendImageMessageWithUploadListenerCallback cb
    ) {
        // A send to the current user is skipped, in which case cb is never called.
        if (userId.equals(BambuGlobalDataUtil.getInstance().getUserInfo().getUid().toString())) return;
        String targetId = toTargetId(userId);

        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        sendPreparedImageMessage(message, cb);

    }

    /**
     * Ends the IM session. currentUser keeps its value until init runs again.
     */
    public static void logoutIm() {
        RongIMClient.getInstance().logout();
    }

    public static void removeConversationAndHistory(String targetId) {
        // targetId is used as given, so it must already be prefixed. The event and the history
        // clean happen only after the conversation is removed. If removal fails, neither happens.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LiveEventBus.get("bb_message_clear_status_success").post(0);
                clearPrivateHistory(targetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * The message is stored as outgoing with status SENT and the given timestamp, without any
     * network send. Self-targeted calls are ignored, and bb_message_insert_send_success carries
     * the stored message.
     */
    public static void insertSentMessage(String userId, MessageContent messageContent, long timestamp) {
        if (userId.equals(BambuGlobalDataUtil.getInstance().getUserInfo().getUid().toString())) return;
        Conversation.ConversationType type = RongMessageHelper.getConversationType(userId);
        String targetId = toTargetId(userId);

        RongIMClient.getInstance().insertOutgoingMessage(
                type, targetId, Message.SentStatus.SENT, messageContent, timestamp, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("bb_message_insert_send_success").post(message);
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
    }

    /**
     * Stores the content as an incoming message in the prefixed conversation, with the raw userId
     * as sender and state as the Message.ReceivedStatus flag. A null id or the current user's id
     * is ignored. Failures are dropped, and success posts bb_message_insert_receive_success.
     */
    public static void insertReceivedMessage(String userId, MessageContent messageContent, int state, long timestamp) {
        if (userId == null || userId.equals(BambuGlobalDataUtil.getInstance().getUserInfo().getUid().toString())) return;
        Conversation.ConversationType type = RongMessageHelper.getConversationType(userId);
        String targetId = toTargetId(userId);

        RongIMClient.getInstance().insertIncomingMessage(
                type,
                targetId,
                userId,
                new Message.ReceivedStatus(state),
                messageContent,
                timestamp, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("bb_message_insert_receive_success").post(message);
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }

                });
    }

}
