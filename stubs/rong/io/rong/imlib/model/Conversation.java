// Stand-in for the RongCloud IM SDK (not served by the registry): one conversation of the logged-in user.
package io.rong.imlib.model;

public class Conversation {
    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(String targetId, Message latestMessage, int unreadMessageCount) {
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public int getLatestMessageId() {
        return latestMessage == null ? 0 : latestMessage.getMessageId();
    }

    public enum ConversationType {
        /**
         * Only private exists in this stub; the SDK's enum also has group, chat room, system and
         * other types.
         */
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
