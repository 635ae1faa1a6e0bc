// Stand-in for the RongCloud IM SDK (not served by the registry): an in-process IM server shared by every client in this JVM.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One client logged in as one user. Every client of the process shares the server state: each user's
 * conversations, keyed by the peer's target id ({@value #TARGET_PREFIX} followed by the peer's user id). A message
 * sent to a target id is stored at the sender and, encoded and decoded again, at the receiver under the sender's
 * target id. Every callback runs later on the main looper, never inside the call.
 */
public class RongIMClient {
    private static final String TARGET_PREFIX = "global-yame";
    private static final long TYPING_TIMEOUT = 6000;

    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    /** Per user, the conversations by target id. */
    private static final Map<String, Map<String, Chat>> stores = new HashMap<>();
    /** Per user, the messages that arrived while no client was logged in as that user. */
    private static final Map<String, List<Message>> offlineMessages = new HashMap<>();
    private static final Map<String, RongIMClient> onlineClients = new HashMap<>();
    private static final RongIMClient instance = new RongIMClient();
    private static int lastMessageId;
    private static long lastSentTime;

    static {
        register(TextMessage.class);
        register(ImageMessage.class);
        register(VoiceMessage.class);
    }

    private Context context;
    private String userId;
    private OnReceiveMessageListener receiveMessageListener;
    private ConnectionStatusListener connectionStatusListener;
    private TypingStatusListener typingStatusListener;
    /** The typing status each peer last sent, by the peer's target id. */
    private final Map<String, TypingStatus> typingPeers = new HashMap<>();

    private RongIMClient() {
    }

    /** The app's client. */
    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Another client in this process, logged in as the given user at once, so that it can play the app user's peer.
     */
    public static RongIMClient forUser(String userId) {
        // The RongCloud SDK has no such method and gives one client per process through
        // getInstance. A client made here gets none of the static listeners, since they all go to
        // the app's instance, so messages sent to it only land in its user's store.
        RongIMClient client = new RongIMClient();
        client.login(userIdOf(userId));
        return client;
    }

    public static void init(Context context, String appKey) {
        // The app key is ignored, and only a non-null context is needed for connect to pass,
        // whereas the RongCloud SDK ties the client to the app that the key names.
        instance.context = context;
    }

    /** Each type needs a {@link MessageTag} and a public constructor taking the bytes its encode() returns. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            register(type);
        }
    }

    private static void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no public constructor taking byte[]", e);
        }
        messageTypes.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        instance.typingStatusListener = listener;
    }

    /**
     * Logs the app's client in as the user the token names: the token is the user id (a leading
     * {@value #TARGET_PREFIX} is dropped). Messages that arrived meanwhile then reach the receive listener.
     */
    public static void connect(String token, ConnectCallback callback) {
        // Any non-empty token logs in, because none is checked against a server as in the
        // RongCloud SDK; CONNECTING and CONNECTED are reported within this one posted step.
        post(() -> {
            if (instance.context == null) {
                callback.onError(ConnectionErrorCode.NOT_INITIALIZED);
                return;
            }
            if (token == null || token.isEmpty()) {
                callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
                return;
            }
            instance.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
            String userId = userIdOf(token);
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            instance.login(userId);
            instance.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(userId);
            List<Message> waiting = offlineMessages.remove(userId);
            if (waiting != null && instance.receiveMessageListener != null) {
                for (int i = 0; i < waiting.size(); i++) {
                    instance.receiveMessageListener.onReceived(waiting.get(i), waiting.size() - 1 - i);
                }
            }
        });
    }

    public void logout() {
        post(() -> {
            if (userId == null) {
                return;
            }
            if (onlineClients.get(userId) == this) {
                onlineClients.remove(userId);
            }
            userId = null;
            typingPeers.clear();
            changeStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        });
    }

    /** callback may be null. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here and in sendImageMessage, so no push
        // notification is made for an offline receiver; the RongCloud SDK uses them for the remote
        // push text and its payload.
        post(() -> {
            if (!attach(message)) {
                if (callback != null) {
                    callback.onError(message, ErrorCode.NOT_CONNECTED);
                }
                return;
            }
            if (callback != null) {
                callback.onAttached(message);
            }
            post(() -> {
                ErrorCode error = deliver(message);
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            });
        });
    }

    /**
     * Stores the picture message and hands the callback an upload listener; the message is sent once the caller
     * reports the uploaded picture's Uri through {@link UploadImageStatusListener#success(Uri)}.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageWithUploadListenerCallback callback) {
        post(() -> {
            if (!attach(message)) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
                return;
            }
            callback.onAttached(message, new UploadImageStatusListener(message, callback));
        });
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        post(() -> {
            if (userId == null) {
                return;
            }
            RongIMClient peer = onlineClients.get(userIdOf(targetId));
            if (peer != null) {
                peer.typingReceived(type, targetIdOf(userId), new TypingStatus(typingContentType));
            }
        });
    }

    /** oldestMessageId -1 starts at the newest message; the page comes newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Message> page = new ArrayList<>();
            Chat chat = chats().get(targetId);
            if (chat != null) {
                for (int i = chat.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    Message message = chat.messages.get(i);
                    if (oldestMessageId == -1 || message.getMessageId() < oldestMessageId) {
                        page.add(message);
                    }
                }
            }
            callback.onSuccess(page);
        });
    }

    /** The latest conversation first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Conversation> conversations = new ArrayList<>();
            for (Map.Entry<String, Chat> entry : chats().entrySet()) {
                Chat chat = entry.getValue();
                if (!chat.removed && Arrays.asList(types).contains(chat.type)) {
                    Message latest = chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1);
                    conversations.add(new Conversation(entry.getKey(), latest, chat.unreadCount()));
                }
            }
            conversations.sort((first, second) -> Long.compare(second.getSentTime(), first.getSentTime()));
            callback.onSuccess(conversations);
        });
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            int unread = 0;
            for (Chat chat : chats().values()) {
                if (Arrays.asList(types).contains(chat.type)) {
                    unread += chat.unreadCount();
                }
            }
            callback.onSuccess(unread);
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            Chat chat = chats().get(targetId);
            if (chat != null) {
                chat.markRead();
            }
            callback.onSuccess(true);
        });
    }

    /** Deletes the given messages of this user, whatever conversation holds them. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            for (Chat chat : chats().values()) {
                chat.messages.removeIf(message -> Arrays.stream(messageIds).anyMatch(id -> id == message.getMessageId()));
            }
            callback.onSuccess(true);
        });
    }

    /** Deletes the conversation's messages sent at or before recordTime. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, OperationCallback callback) {
        // cleanRemote is ignored, and only this user's copy of the conversation is cut; the
        // RongCloud SDK also clears the server-side history when it is true.
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            Chat chat = chats().get(targetId);
            if (chat != null) {
                chat.messages.removeIf(message -> message.getSentTime() <= recordTime);
            }
            callback.onSuccess();
        });
    }

    /** Takes the conversation off the list and clears its unread count; it comes back with its next message. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            Chat chat = chats().get(targetId);
            if (chat != null) {
                chat.markRead();
                chat.removed = true;
            }
            callback.onSuccess(true);
        });
    }

    /** Stores a message as sent by this user without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            Message message = Message.obtain(targetId, type, content);
            message.setSenderUserId(userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(sentStatus);
            message.setSentTime(sentTime);
            store(userId, message);
            callback.onSuccess(message);
        });
    }

    /** Stores a message as received from senderUserId without anyone sending it; unread unless its status is read. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            Message message = Message.obtain(targetId, type, content);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setReceivedStatus(receivedStatus);
            message.setSentTime(sentTime);
            store(userId, message);
            callback.onSuccess(message);
        });
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private static String userIdOf(String targetId) {
        return targetId.startsWith(TARGET_PREFIX) ? targetId.substring(TARGET_PREFIX.length()) : targetId;
    }

    private static String targetIdOf(String userId) {
        return TARGET_PREFIX + userId;
    }

    /** Sent times are unique and rising, as the server hands them out. */
    private static long nextSentTime() {
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        return lastSentTime;
    }

    private static boolean persisted(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0;
    }

    private static Map<String, Chat> chatsOf(String userId) {
        return stores.computeIfAbsent(userId, key -> new LinkedHashMap<>());
    }

    private Map<String, Chat> chats() {
        return chatsOf(userId);
    }

    private static void store(String owner, Message message) {
        Chat chat = chatsOf(owner).computeIfAbsent(message.getTargetId(), key -> new Chat(message.getConversationType()));
        message.setMessageId(++lastMessageId);
        chat.messages.add(message);
        chat.removed = false;
    }

    private void login(String userId) {
        if (this.userId != null && onlineClients.get(this.userId) == this) {
            onlineClients.remove(this.userId);
        }
        RongIMClient previous = onlineClients.put(userId, this);
        if (previous != null && previous != this) {
            previous.userId = null;
            post(() -> previous.changeStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
        }
        this.userId = userId;
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    /** Stores the message at the sender as being sent; false when no user is logged in. */
    private boolean attach(Message message) {
        if (userId == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return false;
        }
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(nextSentTime());
        Chat chat = chats().get(message.getTargetId());
        boolean stored = chat != null && chat.messages.contains(message);
        if (!stored && persisted(message.getContent())) {
            store(userId, message);
        }
        return true;
    }

    /** Hands the message to the user its target id names; null when it went out, else why it did not. */
    private static ErrorCode deliver(Message message) {
        MessageContent sent = message.getContent();
        MessageTag tag = sent.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : messageTypes.get(tag.value());
        if (type == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return ErrorCode.UNKNOWN_MESSAGE_TYPE;
        }
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) sent.encode());
        } catch (ReflectiveOperationException e) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return ErrorCode.DECODE_FAILED;
        }
        String sender = message.getSenderUserId();
        String receiver = userIdOf(message.getTargetId());
        Message received = Message.obtain(targetIdOf(sender), message.getConversationType(), content);
        received.setSenderUserId(sender);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSentStatus(Message.SentStatus.SENT);
        received.setSentTime(message.getSentTime());
        received.setReceivedStatus(new Message.ReceivedStatus(0));
        if ((tag.flag() & MessageTag.ISCOUNTED) != MessageTag.ISCOUNTED) {
            received.getReceivedStatus().setRead();
        }
        boolean persisted = (tag.flag() & MessageTag.ISPERSISTED) != 0;
        if (persisted) {
            store(receiver, received);
        }
        RongIMClient client = onlineClients.get(receiver);
        if (client == null) {
            if (persisted) {
                offlineMessages.computeIfAbsent(receiver, key -> new ArrayList<>()).add(received);
            }
        } else {
            client.typingStopped(received.getConversationType(), received.getTargetId());
            if (client.receiveMessageListener != null) {
                client.receiveMessageListener.onReceived(received, 0);
            }
        }
        message.setSentStatus(Message.SentStatus.SENT);
        return null;
    }

    private void typingReceived(Conversation.ConversationType type, String peerTargetId, TypingStatus status) {
        typingPeers.put(peerTargetId, status);
        if (typingStatusListener != null) {
            typingStatusListener.onTypingStatusChanged(type, peerTargetId, Collections.singletonList(status));
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (typingPeers.get(peerTargetId) == status) {
                typingStopped(type, peerTargetId);
            }
        }, TYPING_TIMEOUT);
    }

    private void typingStopped(Conversation.ConversationType type, String peerTargetId) {
        if (typingPeers.remove(peerTargetId) != null && typingStatusListener != null) {
            typingStatusListener.onTypingStatusChanged(type, peerTargetId, Collections.emptyList());
        }
    }

    private static final class Chat {
        final Conversation.ConversationType type;
        final List<Message> messages = new ArrayList<>();
        boolean removed;

        Chat(Conversation.ConversationType type) {
            this.type = type;
        }

        int unreadCount() {
            int unread = 0;
            for (Message message : messages) {
                if (message.getReceivedStatus() != null && !message.getReceivedStatus().isRead()) {
                    unread++;
                }
            }
            return unread;
        }

        void markRead() {
            for (Message message : messages) {
                if (message.getReceivedStatus() != null) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
    }

    /** Lets the image send go on once the caller has uploaded the picture. */
    public static class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;

        private UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            post(() -> callback.onProgress(message, progress));
        }

        public void error() {
            post(() -> {
                message.setSentStatus(Message.SentStatus.FAILED);
                callback.onError(message, ErrorCode.UPLOAD_FAILED);
            });
        }

        /** Sets the picture's remote Uri and sends the message. */
        public void success(Uri uri) {
            post(() -> {
                ((ImageMessage) message.getContent()).setRemoteUri(uri);
                ErrorCode error = deliver(message);
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            });
        }
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onAttached(Message message, IRongCoreListener.UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);

        /** userId: the user now logged in. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more received messages follow at once. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, UNCONNECTED, TOKEN_INCORRECT, SIGN_OUT
        }
    }

    public interface TypingStatusListener {
        /** An empty collection: the peer stopped typing. */
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public enum ErrorCode {
        NOT_CONNECTED, UNKNOWN_MESSAGE_TYPE, DECODE_FAILED, UPLOAD_FAILED
    }

    public enum ConnectionErrorCode {
        NOT_INITIALIZED, TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }
}
