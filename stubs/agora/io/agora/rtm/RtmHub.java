// Stand-in for the Agora RTM service: routes logins and call invitations between the RtmClients of this process.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Hub state is read and written only on the main looper, inside the posted requests. */
final class RtmHub {
    enum InvitationState { IDLE, RECEIVED_BY_PEER, ACCEPTED, REFUSED, CANCELED, FAILURE }

    /** Login refused because the client is already logged in; a logout first lets a new login pass. */
    static final int LOGIN_ERR_ALREADY_LOGGED_IN = 9;
    static final int ERR_INVALID_ARGUMENT = 2;
    static final int ERR_NOT_LOGGED_IN = 102;
    static final int ERR_CLIENT_RELEASED = 101;
    static final int INVITATION_ERR_NOT_PENDING = 3;
    static final int INVITATION_ERR_PEER_OFFLINE = 4;

    static final int CONNECTION_STATE_DISCONNECTED = 1;
    static final int CONNECTION_STATE_CONNECTED = 3;
    static final int CONNECTION_STATE_ABORTED = 5;
    static final int CONNECTION_REASON_LOGIN_SUCCESS = 1;
    static final int CONNECTION_REASON_LOGOUT = 6;
    static final int CONNECTION_REASON_REMOTE_LOGIN = 8;

    private static final Map<String, RtmClient> online = new HashMap<>();

    private RtmHub() {
    }

    static void post(Runnable request) {
        new Handler(Looper.getMainLooper()).post(request);
    }

    /**
     * No token reaches this method, so no login here ever fails over its token, as a login through
     * the RTM SDK can.
     */
    static void login(RtmClient client, String userId, ResultCallback<Void> callback) {
        if (client.released) {
            fail(callback, ERR_CLIENT_RELEASED, "client released");
            return;
        }
        if (userId == null || userId.trim().isEmpty()) {
            fail(callback, ERR_INVALID_ARGUMENT, "empty user id");
            return;
        }
        if (client.userId != null) {
            fail(callback, LOGIN_ERR_ALREADY_LOGGED_IN, "already logged in as " + client.userId);
            return;
        }
        RtmClient previous = online.put(userId, client);
        client.userId = userId;
        if (previous != null) {
            previous.userId = null;
            if (!previous.released) {
                previous.listener.onConnectionStateChanged(CONNECTION_STATE_ABORTED, CONNECTION_REASON_REMOTE_LOGIN);
            }
        }
        client.listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_REASON_LOGIN_SUCCESS);
        succeed(callback);
    }

    static void logout(RtmClient client, ResultCallback<Void> callback) {
        if (client.userId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        online.remove(client.userId, client);
        client.userId = null;
        if (!client.released) {
            client.listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_REASON_LOGOUT);
        }
        succeed(callback);
    }

    static void release(RtmClient client) {
        if (client.userId != null) {
            online.remove(client.userId, client);
            client.userId = null;
        }
    }

    static void send(RtmClient caller, LocalInvitation invitation, ResultCallback<Void> callback) {
        if (caller.released || caller.userId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (invitation.state != InvitationState.IDLE) {
            fail(callback, INVITATION_ERR_NOT_PENDING, "invitation already sent");
            return;
        }
        invitation.caller = caller;
        RtmClient callee = online.get(invitation.calleeId);
        succeed(callback);
        if (callee == null || callee.released) {
            invitation.state = InvitationState.FAILURE;
            RtmCallEventListener callerEvents = events(caller);
            if (callerEvents != null) {
                callerEvents.onLocalInvitationFailure(invitation, INVITATION_ERR_PEER_OFFLINE);
            }
            return;
        }
        // A delivered invitation stays pending until it is canceled or answered; nothing in this
        // stub expires it, whereas the RTM SDK fails a call invitation that goes unanswered too
        // long.
        invitation.state = InvitationState.RECEIVED_BY_PEER;
        invitation.delivered = new RemoteInvitation(caller.userId, invitation, callee);
        RtmCallEventListener callerEvents = events(caller);
        if (callerEvents != null) {
            callerEvents.onLocalInvitationReceivedByPeer(invitation);
        }
        RtmCallEventListener calleeEvents = events(callee);
        if (calleeEvents != null) {
            calleeEvents.onRemoteInvitationReceived(invitation.delivered);
        }
    }

    static void cancel(RtmClient caller, LocalInvitation invitation, ResultCallback<Void> callback) {
        if (invitation.caller != caller || invitation.state != InvitationState.RECEIVED_BY_PEER) {
            fail(callback, INVITATION_ERR_NOT_PENDING, "no pending invitation to cancel");
            return;
        }
        invitation.state = InvitationState.CANCELED;
        succeed(callback);
        RtmCallEventListener callerEvents = events(caller);
        if (callerEvents != null) {
            callerEvents.onLocalInvitationCanceled(invitation);
        }
        RtmCallEventListener calleeEvents = events(invitation.delivered.callee);
        if (calleeEvents != null) {
            calleeEvents.onRemoteInvitationCanceled(invitation.delivered);
        }
    }

    static void answer(RtmClient callee, RemoteInvitation invitation, boolean accept, ResultCallback<Void> callback) {
        LocalInvitation sent = invitation.sent;
        if (invitation.callee != callee || callee.userId == null
                || sent.state != InvitationState.RECEIVED_BY_PEER) {
            fail(callback, INVITATION_ERR_NOT_PENDING, "no pending invitation to answer");
            return;
        }
        sent.state = accept ? InvitationState.ACCEPTED : InvitationState.REFUSED;
        succeed(callback);
        RtmCallEventListener calleeEvents = events(callee);
        if (calleeEvents != null) {
            if (accept) {
                calleeEvents.onRemoteInvitationAccepted(invitation);
            } else {
                calleeEvents.onRemoteInvitationRefused(invitation);
            }
        }
        RtmCallEventListener callerEvents = events(sent.caller);
        if (callerEvents != null) {
            if (accept) {
                // The response passed to the caller is always an empty string here, whereas the
                // RTM SDK hands the caller the response the callee set on the remote invitation.
                callerEvents.onLocalInvitationAccepted(sent, "");
            } else {
                callerEvents.onLocalInvitationRefused(sent, "");
            }
        }
    }

    /** The call listener of a client that is still logged in, or null. */
    private static RtmCallEventListener events(RtmClient client) {
        if (client.released || client.userId == null) {
            return null;
        }
        return client.getRtmCallManager().eventListener;
    }

    private static void succeed(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }
}
