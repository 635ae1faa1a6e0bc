// Stand-in for Agora RTC's BeautyOptions (io.agora.rtc.video); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc.video;

public class BeautyOptions {

    public BeautyOptions(int contrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel,
                         float sharpnessLevel) {
    }
}
