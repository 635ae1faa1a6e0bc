// Stand-in for the RongCloud IM SDK's push client (not served by the registry): its conversation types.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The same name as the IM's {@code Conversation.ConversationType}. */
        public String getName() {
            return name;
        }
    }
}
