// Stand-in for Agora RTM's RemoteInvitation (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

/** A call invitation as the callee's client received it. */
public class RemoteInvitation {
    private final String callerId;
    private final String content;
    private final String channelId;
    final LocalInvitation sent;
    final RtmClient callee;

    RemoteInvitation(String callerId, LocalInvitation sent, RtmClient callee) {
        this.callerId = callerId;
        this.content = sent.content;
        this.channelId = sent.channelId;
        this.sent = sent;
        this.callee = callee;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }
}
