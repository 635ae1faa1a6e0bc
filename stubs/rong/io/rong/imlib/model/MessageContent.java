// Stand-in for the RongCloud IM SDK (not served by the registry): the base of every message type.
package io.rong.imlib.model;

/**
 * A message body. Each type carries a {@code @MessageTag}, encodes itself with {@link #encode()} and is rebuilt at the
 * receiver through its public constructor taking those bytes; whatever encode() leaves out (the user, the extra)
 * does not reach the receiver.
 */
public abstract class MessageContent {
    private UserInfo userInfo;
    private String extra;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
