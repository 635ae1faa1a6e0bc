package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.pelvebex.chat.bambu.bbcall.BambuVideFinishAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCalleeAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoLoadingAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoViewAct;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.media.RtmManager;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J20 and J21: outgoing and incoming real calls, with a second RTM client and RTC engine playing the anchor. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void outgoingCallToAnAnchorWhoAcceptsEndsOnTheSummaryWithTheCharge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login(app, "alice", "alice123");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RtmManager.getInstance().login();
        AppTestSupport.waitFor(() -> RtmManager.getInstance().isReady());
        String anchorToken = CallTest.serverLogin("priya", "priya123");
        playAnchor(app, "300001", anchorToken);
        long balanceBefore = BambuGlobalDataUtil.getInstance().getUserInfo().getBalance();

        assertTrue(BambuVideoCallerAct.startVideoCaller(app, 0, 300001L, "", "Priya", 24, 0, ""));
        Activity caller = Robolectric.buildActivity(BambuVideoCallerAct.class, next(app, BambuVideoCallerAct.class)).setup().get();
        BambuVideoViewAct call = Robolectric.buildActivity(BambuVideoViewAct.class, next(app, BambuVideoViewAct.class)).setup().get();
        assertTrue(caller.isFinishing());
        AppTestSupport.waitFor(() -> ((TextView) call.findViewById(R.id.tv_call_timer_tips)).getText().toString().equals(AppUtils.formatDuration(1)));

        call.findViewById(R.id.iv_hangup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_hangup).performClick();
        Activity finish = Robolectric.buildActivity(BambuVideFinishAct.class, next(app, BambuVideFinishAct.class)).setup().get();
        assertEquals("60", ((TextView) finish.findViewById(R.id.tv_cost_video)).getText().toString());
        assertEquals(String.valueOf(balanceBefore - 60), ((TextView) finish.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void incomingCallFromAnAnchorIsAnsweredAndOpensTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login(app, "alice", "alice123");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RtmManager.getInstance().login();
        AppTestSupport.waitFor(() -> RtmManager.getInstance().isReady());
        post("report/heartbeat", "{\"online\":0}", CallTest.serverLogin("alice", "alice123"));
        String anchorToken = CallTest.serverLogin("layla", "layla123");
        JsonObject channel = post("call/create", "{\"calleeId\":200001,\"callerRole\":0,\"callType\":0}", anchorToken)
                .getAsJsonObject("data");
        assertEquals(0, channel.get("errorCode").getAsInt());
        long channelId = channel.get("channelId").getAsLong();

        RtmClient anchor = RtmClient.createInstance(app, "bambu-local-agora-app", new QuietClientListener());
        RtcEngine engine = RtcEngine.create(app, "bambu-local-agora-app", new IRtcEngineEventHandler() { });
        engine.enableVideo();
        anchor.getRtmCallManager().setEventListener(new AnchorCallListener() {
            @Override
            public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
                engine.joinChannel(null, AppUtils.toChannelName(channelId), "anchor", 300003);
            }
        });
        anchor.login(null, "300003", null);
        LocalInvitation invitation = anchor.getRtmCallManager().createLocalInvitation("200001");
        invitation.setChannelId(AppUtils.toChannelName(channelId));
        invitation.setContent("{\"nickName\":\"Layla\",\"avatar\":\"\",\"age\":25,\"gender\":0,\"calleeToken\":\""
                + channel.get("calleeToken").getAsString() + "\"}");
        anchor.getRtmCallManager().sendLocalInvitation(invitation, null);

        Activity callee = Robolectric.buildActivity(BambuVideoCalleeAct.class, next(app, BambuVideoCalleeAct.class)).setup().get();
        AppTestSupport.waitFor(() -> callee.findViewById(R.id.iv_answer).isEnabled());
        assertEquals("Layla", ((TextView) callee.findViewById(R.id.tv_nickname)).getText().toString());
        callee.findViewById(R.id.iv_answer).performClick();
        Robolectric.buildActivity(BambuVideoLoadingAct.class, next(app, BambuVideoLoadingAct.class)).setup();
        BambuVideoViewAct call = Robolectric.buildActivity(BambuVideoViewAct.class, next(app, BambuVideoViewAct.class)).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) call.findViewById(R.id.tv_call_timer_tips)).getText().toString().equals(AppUtils.formatDuration(1)));
        assertEquals("Layla", ((TextView) call.findViewById(R.id.tv_nickname)).getText().toString());
        engine.leaveChannel();
        Robolectric.buildActivity(BambuVideFinishAct.class, next(app, BambuVideFinishAct.class)).setup();
    }

    private static JsonObject post(String path, String json, String token) throws Exception {
        Request request = new Request.Builder().url(AppTestSupport.server.baseUrl() + "pelvebex/bambu/" + path)
                .header("X-Access-Token", token).post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A second RTM client and RTC engine as the anchor: accepts the invitation on the server, then joins the channel. */
    private static void playAnchor(Application app, String uid, String token) throws Exception {
        RtmClient anchor = RtmClient.createInstance(app, "bambu-local-agora-app", new QuietClientListener());
        RtcEngine engine = RtcEngine.create(app, "bambu-local-agora-app", new IRtcEngineEventHandler() { });
        engine.enableVideo();
        anchor.getRtmCallManager().setEventListener(new AnchorCallListener() {
            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation) {
                try {
                    long channelId = AppUtils.parseChannelName(invitation.getChannelId());
                    CallTest.serverGet("call/accept?channelId=" + channelId, token);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                anchor.getRtmCallManager().acceptRemoteInvitation(invitation, null);
                engine.joinChannel(null, invitation.getChannelId(), "anchor", Integer.parseInt(uid));
            }
        });
        boolean[] in = new boolean[1];
        anchor.login(null, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                in[0] = true;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        AppTestSupport.waitFor(() -> in[0]);
    }

    private static Intent next(Application app, Class<?> screen) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static void login(Application app, String account, String password) {
        BambuUserSignActivity sign = Robolectric.buildActivity(BambuUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText(account);
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText(password);
        sign.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    private static class AnchorCallListener implements RtmCallEventListener {
        public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) { }
        public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) { }
        public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) { }
        public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) { }
        public void onLocalInvitationCanceled(LocalInvitation localInvitation) { }
        public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) { }
        public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) { }
        public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) { }
        public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) { }
        public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) { }
    }

    private static class QuietClientListener implements RtmClientListener {
        public void onConnectionStateChanged(int state, int reason) { }
        public void onTokenExpired() { }
        public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) { }
        public void onMessageReceived(RtmMessage message, String peerId) { }
        public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) { }
        public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) { }
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) { }
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) { }
    }
}
