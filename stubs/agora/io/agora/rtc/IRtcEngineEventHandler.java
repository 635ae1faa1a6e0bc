// Stand-in for Agora RTC's IRtcEngineEventHandler (io.agora.rtc); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc;

/** Engine events, delivered on the main looper; override the ones wanted. */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onConnectionLost() {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRequestToken() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
