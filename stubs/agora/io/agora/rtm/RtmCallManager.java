// Stand-in for Agora RTM's RtmCallManager (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

/** Call invitations of one client; callbacks may be null. */
public class RtmCallManager {
    private final RtmClient client;
    volatile RtmCallEventListener eventListener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmHub.post(() -> RtmHub.send(client, invitation, callback));
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmHub.post(() -> RtmHub.cancel(client, invitation, callback));
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmHub.post(() -> RtmHub.answer(client, invitation, true, callback));
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmHub.post(() -> RtmHub.answer(client, invitation, false, callback));
    }

    public void setEventListener(RtmCallEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
