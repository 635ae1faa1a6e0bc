// Stand-in for SVGAPlayer-Android's SVGAImageView (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one plain placeholder (a solid oval) while "playing". With the layout attribute loopCount above 0 it plays
 * that many times the movie's length, then clears and calls the callback's onFinished; 0 plays until stopped.
 */
public class SVGAImageView extends ImageView {
    private int loops;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private final Runnable finish = () -> {
        setImageDrawable(null);
        if (callback != null) {
            callback.onFinished();
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("loopCount".equals(attrs.getAttributeName(i))) {
                loops = attrs.getAttributeIntValue(i, 0);
            }
        }
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
        placeholder.getPaint().setColor(0xFFE91E63);
        // A square, so the view fits it in as a circle.
        placeholder.setIntrinsicWidth(1);
        placeholder.setIntrinsicHeight(1);
        setImageDrawable(placeholder);
        removeCallbacks(finish);
        if (loops > 0) {
            postDelayed(finish, loops * 1000L * videoItem.frames / Math.max(videoItem.fps, 1));
        }
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
