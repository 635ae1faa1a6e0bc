/*
 * Holds one signalling client used to send, receive, accept, refuse and cancel call invitations.
 * login creates the client on first use, binds the call event listener and logs in with the uid
 * and token from shared data. Success marks the manager logged in and prepares the video engine;
 * failure posts bb_agora_rtm_login_failure on the event bus. An outgoing invitation is kept in
 * localInvitation, and its outcome reaches LocalInviteListener. An incoming one is kept in
 * remoteInvitation, announced on the bus and opens the callee screen, and its outcome reaches
 * RemoteInviteListener. Channel ids travel as names from AppUtils.toChannelName.
 */
package app.media;

import android.text.TextUtils;

import com.pelvebex.chat.bambu.bb_model.common.BambuCallInvitationBean;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCalleeAct;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class RtmManager
{
    /**
     * Created in login and released in logoutAndRelease; null means the client was never created,
     * creation failed or it was released.
     */
    private RtmClient client;

    // 当前注册的呼叫邀请监听器
    private RemoteInviteListener remoteListener;
    /**
     * Receives the outcome of invitations this side sent; it must be set before sendInvitation for
     * the answer to be heard.
     */
    private LocalInviteListener localListener;

    // 登录失败次数
    private int loginAttempts = 0;

    /**
     * Latest incoming invitation. Each receipt replaces it, and only refuseInvitation clears it.
     */
    private RemoteInvitation remoteInvitation;
    /**
     * Latest outgoing invitation. sendInvitation replaces it and cancelInvitation clears it.
     */
    private LocalInvitation localInvitation;

    // client instance状态标识
    private volatile boolean clientReady = false;
    // 登录状态标识
    private volatile boolean loggedIn = false;

    /**
     * Outcome of an incoming invitation: this side accepted it, or the caller canceled it.
     */
    public interface RemoteInviteListener
    {
        void onAccepted();
        void onCanceled();
    }

    /**
     * The peer's answer to an invitation sent by sendInvitation, or confirmation that it was
     * canceled.
     */
    public interface LocalInviteListener
    {
        void onAccepted();
        void onRefused();
        void onCanceled();
    }
    private RtmManager()
    {

    }

    private static class RtmManagerHolder
    {
        private final static RtmManager instance = new RtmManager();
        private static RtmManager getInstance()
        {
            return instance;
        }
    }

    public static RtmManager getInstance()
    {
        return RtmManagerHolder.getInstance();
    }

    /**
     * accept remote invitation
     */
    public synchronized void acceptInvitation(Long calleeId, Long channelId)
    {
        // With no client or no pending incoming invitation, this reports an error and returns.
        if (client == null || remoteInvitation == null) {
            AppUtils.reportError("bambu error 02");
            return;
        }
        // Accepts only when the stored invitation's caller id equals calleeId as a decimal string
        // and its channel equals the name built from channelId. On any mismatch it returns
        // silently, so stale ids cannot accept a newer invitation.
        if (!TextUtils.equals(remoteInvitation.getCallerId(), String.valueOf(calleeId))
            || !TextUtils.equals(remoteInvitation.getChannelId(), AppUtils.toChannelName(channelId))) return;
        client.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
    }

    /**
     * cancel local invitation
     */
    public synchronized void cancelInvitation()
    {
        // Returns quietly if nothing was sent. The invitation is forgotten right after the cancel
        // request.
        if (client == null || localInvitation == null) return;
        client.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
        localInvitation = null;
    }

    /**
     * send video chat invitation
     */
    public synchronized void sendInvitation(String to, Long channelId, String content)
    {
        if (client == null) {
            AppUtils.reportError("system error 01");
            return;
        }
        // Each call replaces the stored outgoing invitation, so cancelInvitation acts on the most
        // recent one.
        localInvitation = client.getRtmCallManager().createLocalInvitation(to);
        localInvitation.setContent(content);
        localInvitation.setChannelId(AppUtils.toChannelName(channelId));
        // The receiving code in this class parses content as JSON into BambuCallInvitationBean, so
        // senders are expected to use that shape.
        client.getRtmCallManager().sendLocalInvitation(localInvitation, null);
    }

    /**
     * call event listener
     */
    private void bindCallListener()
    {
        // login calls this even when client creation failed; this guard returns in that case,
        // because client would be null.
        if (!clientReady) return;
        client.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation)
            {

            }

            // Accepted, refused and canceled events for outgoing invitations go to localListener.
            // Receipt by the peer and failures are not forwarded.
            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String content)
            {
                if (localListener != null) {
                    localListener.onAccepted();
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String content)
            {
                if (localListener != null) {
                    localListener.onRefused();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation)
            {
                if (localListener != null) {
                    localListener.onCanceled();
                }
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode)
            {

            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation)
            {
                if (remoteListener != null) {
                    remoteListener.onAccepted();
                }
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation)
            {

            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation)
            {
                if (remoteListener != null) {
                    remoteListener.onCanceled();
                }
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode)
            {

            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation)
            {
                // Stored so that acceptInvitation and refuseInvitation can act on it.
                remoteInvitation = invitation;
                // Bus notice of an incoming call; the payload is fixed text.
                LiveEventBus.get("flo_real_video_call_coming").post("haha");
                // The caller id must be a decimal number, because parseLong throws otherwise.
                Long callerId = Long.parseLong(invitation.getCallerId());
                Long channelId = AppUtils.parseChannelName(invitation.getChannelId());
                String json = invitation.getContent();
                BambuCallInvitationBean callInvitationBean =
                        JsonUtils.getGson().fromJson(json, BambuCallInvitationBean.class);
                // Waits 400 ms, then opens the callee screen on the main thread. Both onComplete
                // and onError launch it, so the screen opens either way. A null age falls back to
                // AppUtils.getDefaultAge, and a null gender falls back to the female value.
                Observable.timer(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        BambuVideoCalleeAct.start(
                                channelId, callerId,
                                callInvitationBean.getAvatar(),
                                callInvitationBean.getNickName(),
                                callInvitationBean.getCalleeToken(),
                                callInvitationBean.getAge() == null ? AppUtils.getDefaultAge() : callInvitationBean.getAge(),
                                callInvitationBean.getGender() == null ? BambuGenderEnum.FEMALE.getValue() : callInvitationBean.getGender(),
                                callInvitationBean.getAvatarFrameId());
                    }

                    @Override
                    public void onNext(Long aLong)
                    {

                    }

                    @Override
                    public void onComplete()
                    {
                        BambuVideoCalleeAct.start(
                                channelId, callerId,
                                callInvitationBean.getAvatar(),
                                callInvitationBean.getNickName(),
                                callInvitationBean.getCalleeToken(),
                                callInvitationBean.getAge() == null ? AppUtils.getDefaultAge() : callInvitationBean.getAge(),
                                callInvitationBean.getGender() == null ? BambuGenderEnum.FEMALE.getValue() : callInvitationBean.getGender(),
                                callInvitationBean.getAvatarFrameId());
                    }
                });
            }
        });
    }

    /**
     * bambu rtm login
     */
    public synchronized void login()
    {
        // A failed creation sets clientReady false and leaves client null, so the next login tries
        // again.
        if (client == null) {
            try {
                String appId = BambuGlobalDataUtil.getInstance().getBasicData().getAgoraAppId();
                client = RtmClient.createInstance(BambuApp.appContext, appId, new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int state, int reason)
                    {

                    }

                    @Override
                    public void onTokenExpired()
                    {

                    }

                    @Override
                    public void onPeersOnlineStatusChanged(Map<String, Integer> map)
                    {

                    }

                    @Override
                    public void onMessageReceived(RtmMessage rtmMessage, String peerId)
                    {

                    }

                    @Override
                    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s)
                    {

                    }

                    @Override
                    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s)
                    {

                    }

                    @Override
                    public void onMediaUploadingProgress(
                            RtmMediaOperationProgress rtmMediaOperationProgress, long l)
                    {

                    }

                    @Override
                    public void onMediaDownloadingProgress(
                            RtmMediaOperationProgress rtmMediaOperationProgress, long l)
                    {

                    }
                });
                clientReady = true;
            } catch (Exception e) {
                clientReady = false;
                AppUtils.reportError("RTM SDK init fatal error: " + e.getMessage());
            }
            // Runs after success or failure of creation; bindCallListener returns at once when
            // clientReady is false.
            this.bindCallListener();
        }
        // Reached only after a creation failure. It announces the failure and skips the login
        // request.
        if (!clientReady) {
            loggedIn = false;
            LiveEventBus.get("bb_agora_rtm_login_failure").post(false);
            return;
        }
        // The decimal uid string becomes this user's signalling id; acceptInvitation compares
        // caller ids in the same form.
        Long uid = BambuGlobalDataUtil.getInstance().getUserInfo().getUid();
        String token = BambuGlobalDataUtil.getInstance().getBasicData().getAgoraRtmToken();
        client.login(token, String.valueOf(uid), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused)
            {
                // A successful login also creates the video engine if it does not exist yet.
                loggedIn = true;
                RtcManager.getInstance().ensureInitialized();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo)
            {
                // retry up to three times on error code 9
                if (errorInfo.getErrorCode() == 9) {
                    // Post-increment compares the old value: attempts 0, 1 and 2 retry, giving at
                    // most four logins. The counter is reset only by logoutAndRelease.
                    if (loginAttempts++ < 3) {
                        // Logs out before the recursive login so that the retry starts from a
                        // logged-out state.
                        client.logout(null);
                        login();
                        return;
                    }
                }
                // Any other error code, or code 9 once the retries are used up, ends in the
                // failure event.
                loggedIn = false;
                LiveEventBus.get("bb_agora_rtm_login_failure").post(false);
            }
        });
    }

    /**
     * refuse call invitation
     */
    public synchronized void refuseInvitation()
    {
        // Refusing clears the stored invitation, whereas acceptInvitation keeps it.
        if (client == null || remoteInvitation == null) {
            AppUtils.reportError("bambu error 03");
            return;
        }
        client.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
        remoteInvitation = null;
    }

    /**
     * Does nothing without a client. Otherwise it resets all login state, so the next login builds
     * a new client with a fresh retry count.
     */
    public void logoutAndRelease()
    {
        if (client != null) {
            client.logout(null);
            client.release();
            client = null;
            loginAttempts = 0;
            clientReady = false;
            loggedIn = false;
        }
    }

    /**
     * True only after a successful login, while a client and its call manager exist.
     */
    public boolean isReady()
    {
        // Read once: logoutAndRelease may null client meanwhile, and a login reply may arrive after it.
        RtmClient current = client;
        return loggedIn && current != null && current.getRtmCallManager() != null;
    }

    public void setLocalListener(LocalInviteListener localListener)
    {
        this.localListener = localListener;
    }

    /**
     * One listener at a time. The call event callbacks read this field as each event arrives, so a
     * change applies from the next event.
     */
    public void setRemoteListener(RemoteInviteListener remoteListener)
    {
        this.remoteListener = remoteListener;
    }
}
