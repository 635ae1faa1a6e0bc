// Stand-in for Agora RTC's Constants (io.agora.rtc); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;

    public static final int AUDIO_PROFILE_DEFAULT = 0;

    public static final int AUDIO_SCENARIO_GAME_STREAMING = 3;

    public static final int REMOTE_VIDEO_STATE_DECODING = 2;

    private Constants() {
    }
}
