// Stand-in for Agora RTC's VideoEncoderConfiguration (io.agora.rtc.video); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_480x360 = new VideoDimensions(480, 360);

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {

        public VideoDimensions(int width, int height) {
        }
    }

    /** bitrate in kilobits per second; 0 lets the engine choose. */
    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
    }
}
