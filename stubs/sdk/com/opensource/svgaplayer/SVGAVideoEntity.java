// Stand-in for SVGAPlayer-Android's SVGAVideoEntity (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

/** A movie's length: its frame count and frame rate. */
public class SVGAVideoEntity {
    final int frames;
    final int fps;

    SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }
}
