// Stand-in for SVGAPlayer-Android's SVGAImageView (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an {@link SVGAVideoEntity} frame by frame at its frame rate. The layout attribute loopCount sets how many
 * times it plays (0, the default, repeats until stopped); clearsAfterStop (default true) empties the view at the end.
 */
public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private MovieDrawable movieDrawable;
    private int loopsPlayed;
    private final Runnable nextFrame = this::showNextFrame;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("loopCount".equals(attrs.getAttributeName(i))) {
                loops = attrs.getAttributeIntValue(i, 0);
            } else if ("clearsAfterStop".equals(attrs.getAttributeName(i))) {
                clearsAfterStop = attrs.getAttributeBooleanValue(i, true);
            }
        }
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        removeCallbacks(nextFrame);
        this.videoItem = videoItem;
        movieDrawable = videoItem == null ? null : new MovieDrawable(videoItem);
        setImageDrawable(movieDrawable);
    }

    public void startAnimation() {
        if (movieDrawable == null) {
            return;
        }
        removeCallbacks(nextFrame);
        setImageDrawable(movieDrawable);
        loopsPlayed = 0;
        movieDrawable.frame = 0;
        movieDrawable.invalidateSelf();
        postDelayed(nextFrame, frameMillis());
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(nextFrame);
        if (clear) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }

    private void showNextFrame() {
        int frames = Math.max(videoItem.frames, 1);
        int frame = movieDrawable.frame + 1;
        if (frame >= frames) {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
        }
        movieDrawable.frame = frame;
        movieDrawable.invalidateSelf();
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
        }
        postDelayed(nextFrame, frameMillis());
    }

    private long frameMillis() {
        return 1000L / Math.max(videoItem.fps, 1);
    }

    /** Draws the sprites' bitmaps of the current frame, the view box fitted into the bounds. */
    private static final class MovieDrawable extends Drawable {
        private final SVGAVideoEntity movie;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        int frame;

        MovieDrawable(SVGAVideoEntity movie) {
            this.movie = movie;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (movie.width <= 0 || movie.height <= 0) {
                return;
            }
            float scale = Math.min(bounds.width() / movie.width, bounds.height() / movie.height);
            for (SVGAVideoEntity.Sprite sprite : movie.sprites) {
                Bitmap bitmap = movie.images.get(sprite.imageKey);
                if (bitmap == null || frame >= sprite.frames.size()) {
                    continue;
                }
                SVGAVideoEntity.Frame state = sprite.frames.get(frame);
                if (state.alpha <= 0 || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    continue;
                }
                matrix.setScale(state.layout.width() / bitmap.getWidth(), state.layout.height() / bitmap.getHeight());
                matrix.postTranslate(state.layout.left, state.layout.top);
                matrix.postConcat(state.transform);
                matrix.postScale(scale, scale);
                matrix.postTranslate(bounds.left + (bounds.width() - movie.width * scale) / 2,
                        bounds.top + (bounds.height() - movie.height * scale) / 2);
                paint.setAlpha(Math.round(state.alpha * 255));
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(movie.width);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(movie.height);
        }
    }
}
