// Stand-in for SVGAPlayer-Android's SVGAVideoEntity (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A decoded SVGA movie: its view box, frame rate and frame count, the bitmaps and the sprites that place them. */
public class SVGAVideoEntity {
    float width;
    float height;
    int fps;
    int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    static class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    /** One sprite's state in one frame; an alpha of 0 hides it. */
    static class Frame {
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }
}
