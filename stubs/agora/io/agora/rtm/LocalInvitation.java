// Stand-in for Agora RTM's LocalInvitation (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

/** A call invitation this client sends; made by RtmCallManager.createLocalInvitation. */
public class LocalInvitation {
    final String calleeId;
    String content;
    String channelId;
    RtmClient caller;
    RemoteInvitation delivered;
    RtmHub.InvitationState state = RtmHub.InvitationState.IDLE;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
