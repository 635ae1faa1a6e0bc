// Stand-in for SVGAPlayer-Android's SVGACallback (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
