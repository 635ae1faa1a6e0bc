// Stand-in for Agora RTC's RtcEngine (io.agora.rtc); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A media engine without media: engines of this process meet in in-process channels, and joining
 * or leaving fires the events the peers would see. Each create makes a new engine, so a second one
 * can play the remote user. Channel changes and events happen later on the main looper.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int REMOTE_VIDEO_REASON_REMOTE_JOINED = 6;

    private static final List<RtcEngine> engines = new ArrayList<>();
    /** Engines in each channel; read and written on the main looper only. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private volatile boolean destroyed;
    private volatile boolean videoEnabled;
    private String channelName;
    private int uid;
    private long joinRequestedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty() || handler == null) {
            throw new IllegalArgumentException("RtcEngine needs a context, an app id and an event handler");
        }
        RtcEngine engine = new RtcEngine(handler);
        synchronized (engines) {
            engines.add(engine);
        }
        return engine;
    }

    /** Destroys every engine created so far; each leaves its channel. */
    public static void destroy() {
        List<RtcEngine> ended;
        synchronized (engines) {
            ended = new ArrayList<>(engines);
            engines.clear();
        }
        for (RtcEngine engine : ended) {
            engine.destroyed = true;
        }
        post(() -> {
            for (RtcEngine engine : ended) {
                engine.leave();
            }
        });
    }

    /**
     * Returns a plain SurfaceView that nothing draws into, whereas the Agora SDK renders video
     * into the view it creates here.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int enableVideo() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        videoEnabled = true;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    /**
     * Ignores the canvas and shows no video, whereas the Agora SDK renders the local camera image
     * into the canvas's view.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int startPreview() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int stopPreview() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int switchCamera() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public int renewToken(String token) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (token == null || token.isEmpty()) return ERR_INVALID_ARGUMENT;
        return 0;
    }

    /**
     * Joins as uid (0 picks a free one). The joiner hears onJoinChannelSuccess, then both sides hear
     * onUserJoined of each other and, when both enabled video, remote video decoding.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        long requestedAt = SystemClock.elapsedRealtime();
        // No media flows after joining; only the join, user and remote video state events reach
        // the handlers.
        post(() -> join(channelName, uid, requestedAt));
        return 0;
    }

    /** Leaves the channel; the others hear onUserOffline. */
    public int leaveChannel() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        post(this::leave);
        return 0;
    }

    private void join(String name, int requestedUid, long requestedAt) {
        if (destroyed || channelName != null) return;
        List<RtcEngine> members = channels.computeIfAbsent(name, key -> new ArrayList<>());
        List<RtcEngine> others = new ArrayList<>();
        for (RtcEngine member : members) {
            if (!member.destroyed) others.add(member);
        }
        channelName = name;
        uid = requestedUid != 0 ? requestedUid : freeUid(members);
        joinRequestedAt = requestedAt;
        members.add(this);
        handler.onJoinChannelSuccess(name, uid, elapsed());
        for (RtcEngine other : others) {
            handler.onUserJoined(other.uid, elapsed());
            other.handler.onUserJoined(uid, other.elapsed());
            if (videoEnabled && other.videoEnabled) {
                handler.onRemoteVideoStateChanged(other.uid, Constants.REMOTE_VIDEO_STATE_DECODING,
                        REMOTE_VIDEO_REASON_REMOTE_JOINED, elapsed());
                other.handler.onRemoteVideoStateChanged(uid, Constants.REMOTE_VIDEO_STATE_DECODING,
                        REMOTE_VIDEO_REASON_REMOTE_JOINED, other.elapsed());
            }
        }
    }

    private void leave() {
        if (channelName == null) return;
        List<RtcEngine> members = channels.get(channelName);
        members.remove(this);
        if (members.isEmpty()) channels.remove(channelName);
        channelName = null;
        for (RtcEngine other : new ArrayList<>(members)) {
            if (!other.destroyed) other.handler.onUserOffline(uid, USER_OFFLINE_QUIT);
        }
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinRequestedAt);
    }

    private static int freeUid(List<RtcEngine> members) {
        while (true) {
            int candidate = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
            boolean taken = false;
            for (RtcEngine member : members) {
                taken |= member.uid == candidate;
            }
            if (!taken) return candidate;
        }
    }

    /**
     * Events and channel changes run on the main looper here, whereas the Agora SDK calls its
     * event handler on its own thread.
     */
    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
