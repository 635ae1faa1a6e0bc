// Stand-in for Agora RTM's RtmClient (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

import android.content.Context;

/**
 * One RTM client. Every client in the process meets the others in one in-process hub, so a second
 * client can play the other user; requests take effect later on the main looper.
 */
public class RtmClient {
    final RtmClientListener listener;
    private final RtmCallManager callManager;
    /** The uid while logged in; read and written on the main looper only. */
    String userId;
    volatile boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
        this.callManager = new RtmCallManager(this);
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener)
            throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty() || listener == null) {
            throw new IllegalArgumentException("RtmClient needs a context, an app id and a listener");
        }
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        RtmHub.post(() -> RtmHub.login(this, userId, callback));
    }

    public void logout(ResultCallback<Void> callback) {
        RtmHub.post(() -> RtmHub.logout(this, callback));
    }

    /** Ends this client: it goes offline and its listeners hear nothing more. */
    public void release() {
        released = true;
        RtmHub.post(() -> RtmHub.release(this));
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
