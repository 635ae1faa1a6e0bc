/*
 * Wraps one process-wide video call engine. ensureInitialized creates it lazily with the app id
 * from shared basic data. Every other method first checks that the engine exists; if it does not,
 * the method reports a numbered error and does nothing. Engine events are relayed to a single
 * RtcListener, skipping remote ids 8889 to 9998 for join, offline and video events.
 * onRemoteVideoReady supplies the uid that setupRemoteVideo needs. destroyEngine clears the engine
 * so that a later ensureInitialized builds a new one.
 */
package app.media;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public final class RtcManager
{
    /**
     * Null until ensureInitialized succeeds, and null again after destroyEngine.
     */
    private RtcEngine engine;

    /**
     * Single receiver of engine events; while it is null, events are dropped.
     */
    private RtcListener listener;

    public interface RtcListener
    {
        void onTokenRequested();
        void onTokenExpiring();
        void onJoined();
        void onConnectionDropped();
        void onRemoteUserJoined();
        void onRemoteUserOffline();
        void onRemoteVideoReady(int sub);
    }

    private RtcManager()
    {

    }

    private static class RtcManagerHolder
    {
        private final static RtcManager instance = new RtcManager();
        private static RtcManager getInstance()
        {
            return instance;
        }
    }

    public static RtcManager getInstance()
    {
        return RtcManagerHolder.getInstance();
    }

    /**
     * Any exception during creation is reported and swallowed, leaving engine null so that
     * ensureInitialized returns false.
     */
    private void initEngine()
    {
        try {
            String appId = BambuGlobalDataUtil.getInstance().getBasicData().getAgoraAppId();
            engine = RtcEngine.create(BambuApp.appContext, appId, new IRtcEngineEventHandler()
            {
                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed)
                {
                    super.onJoinChannelSuccess(channel, uid, elapsed);
                    // Both bounds are exclusive, so uids 8889 through 9998 are ignored here and in
                    // the user and video callbacks below, while 8888 and 9999 still pass.
                    if (uid > 8888 && uid < 9999) return;
                    if (listener != null) {
                        listener.onJoined();
                    }
                }

                // Connection loss and the two token events carry no uid and are forwarded whenever
                // a listener is set.
                @Override
                public void onConnectionLost()
                {
                    super.onConnectionLost();
                    if (listener != null) {
                        listener.onConnectionDropped();
                    }
                }

                @Override
                public void onUserJoined(int uid, int elapsed)
                {
                    super.onUserJoined(uid, elapsed);
                    if (uid > 8888 && uid < 9999) return;
                    if (listener != null) {
                        listener.onRemoteUserJoined();
                    }
                }

                @Override
                public void onUserOffline(int uid, int reason)
                {
                    super.onUserOffline(uid, reason);
                    if (uid > 8888 && uid < 9999) return;
                    if (listener != null) {
                        listener.onRemoteUserOffline();
                    }
                }

                @Override
                public void onRequestToken()
                {
                    super.onRequestToken();
                    if (listener != null) {
                        listener.onTokenRequested();
                    }
                }

                @Override
                public void onTokenPrivilegeWillExpire(String token)
                {
                    super.onTokenPrivilegeWillExpire(token);
                    if (listener != null) {
                        listener.onTokenExpiring();
                    }
                }

                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed)
                {
                    super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    if (uid > 8888 && uid < 9999) return;
                    // Only the decoding state counts as ready; other state changes for the uid are
                    // ignored.
                    if (state == Constants.REMOTE_VIDEO_STATE_DECODING && listener != null) {
                        listener.onRemoteVideoReady(uid);
                    }
                }
            });
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            AppUtils.reportError("Rtc SDK init fatal error: " + e.getMessage());
        }
    }

    /**
     * Turns on video, sets the audio scenario to game streaming and enables beauty filtering. It
     * also encodes video at 480x360 and 15 fps, locked to portrait.
     */
    public void configureVideo()
    {
        if (engine == null) {
            AppUtils.reportError("bambu error 11");
            return;
        }
        engine.enableVideo();
        engine.setAudioProfile(
                Constants.AUDIO_PROFILE_DEFAULT,
                Constants.AUDIO_SCENARIO_GAME_STREAMING);

        BeautyOptions options = new BeautyOptions(2, 0.6f, 0.8f, 0.7f, 0.3f);
        engine.setBeautyEffectOptions(true, options);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_480x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        engine.setVideoEncoderConfiguration(configuration);
    }

    /**
     * The channel name comes from AppUtils.toChannelName, the same conversion the invitation code
     * uses. intValue keeps only the low 32 bits of uid, so uid must fit in an int.
     */
    public synchronized void joinChannel(String token, Long channelId, Long uid)
    {
        if (engine == null) {
            AppUtils.reportError("bambu error 18");
            return;
        }
        engine.joinChannel(token, AppUtils.toChannelName(channelId), "bambu", uid.intValue());
    }

    public synchronized void leaveChannel()
    {
        if (engine == null){
            AppUtils.reportError("bambu error 19");
            return;
        }
        engine.leaveChannel();
    }

    /**
     * Clearing the field after the static destroy lets ensureInitialized create a fresh engine.
     */
    public void destroyEngine()
    {
        RtcEngine.destroy();
        engine = null;
    }

    /**
     * The listener's onTokenRequested and onTokenExpiring callbacks are the cue to call this with
     * a new token.
     */
    public void renewToken(String token)
    {
        if (engine == null){
            AppUtils.reportError("bambu error 17");
            return;
        }
        engine.renewToken(token);
    }

    /**
     * Creates the engine on first use or after destroyEngine, and returns whether one now exists.
     * A failed creation is therefore retried on the next call; RtmManager calls this after a
     * successful login.
     */
    public synchronized boolean ensureInitialized()
    {
        if (engine == null) {
            this.initEngine();
        }
        return engine != null;
    }

    public void setListener(RtcListener listener)
    {
        this.listener = listener;
    }

    /**
     * Adds a new surface to the frame and binds it as the local view; uid 0 in the canvas denotes
     * the local user. The media overlay Z-order places this surface above a remote SurfaceView in
     * the same window, and hidden render mode fills the view, cropping any overflow.
     */
    public void setupLocalVideo(Context context, FrameLayout frameLayout)
    {
        if (engine == null){
            AppUtils.reportError("bambu error 12");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        surfaceView.setZOrderMediaOverlay(true);
        frameLayout.addView(surfaceView);
        engine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * The uid should be the one passed to onRemoteVideoReady. Each call adds another SurfaceView
     * to the frame.
     */
    public void setupRemoteVideo(Context context, FrameLayout frameLayout, int uid)
    {
        if (engine == null){
            AppUtils.reportError("bambu error 13");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        frameLayout.addView(surfaceView);
        engine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /**
     * Stops and then starts the local preview so that capture restarts.
     */
    public void restartPreview()
    {
        if (engine == null){
            AppUtils.reportError("bambu error 14");
            return;
        }
        engine.stopPreview();
        engine.startPreview();
    }

    public void stopPreview()
    {
        if (engine == null) {
            AppUtils.reportError("bambu error 123");
            return;
        }
        engine.stopPreview();
    }

    public void switchCamera()
    {
        if (engine == null){
            AppUtils.reportError("bambu error 15");
            return;
        }
        engine.switchCamera();
    }
}
