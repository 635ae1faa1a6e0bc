// Stand-in for Agora RTC's BeautyOptions (io.agora.rtc.video); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc.video;

public class BeautyOptions {
    public final int contrastLevel;
    public final float lighteningLevel;
    public final float smoothnessLevel;
    public final float rednessLevel;
    public final float sharpnessLevel;

    public BeautyOptions(int contrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel,
                         float sharpnessLevel) {
        this.contrastLevel = contrastLevel;
        this.lighteningLevel = lighteningLevel;
        this.smoothnessLevel = smoothnessLevel;
        this.rednessLevel = rednessLevel;
        this.sharpnessLevel = sharpnessLevel;
    }
}
