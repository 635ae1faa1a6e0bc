// Stand-in for the RongCloud IM SDK (not served by the registry): a peer's typing status.
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    /** The {@code MessageTag} value of the kind of message the peer is typing. */
    public String getTypingContentType() {
        return typingContentType;
    }
}
