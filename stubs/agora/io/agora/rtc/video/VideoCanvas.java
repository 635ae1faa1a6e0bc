// Stand-in for Agora RTC's VideoCanvas (io.agora.rtc.video); the served full-sdk is native Android code that cannot run on the JVM.
package io.agora.rtc.video;

import android.view.View;

/** Where the video of one uid (0 for the local user) is shown. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
