/*
 * Replaces the parent's prepare so a video is read from an asset file descriptor instead of a URL.
 * It starts a media handler thread, then builds and wires the MediaPlayer on that thread. This
 * engine receives every MediaPlayer callback, and an IO failure is reported to the player view on
 * the main thread.
 */
package com.chat.ssr.videoplayer.widget;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The platform MediaPlayer engine for videos shipped in the app's assets: the source URL is the asset's file name.
 */
public class JZMediaSystemAssertFolder extends JZMediaSystem {

    public JZMediaSystemAssertFolder(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler(Looper.getMainLooper());
        // All player setup runs on the media thread, so the main thread is not blocked by opening
        // the asset.
        mMediaHandler.post(() -> {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setLooping(jzvd.jzDataSource.looping);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                // The current URL is used as the asset's path. try-with-resources closes the
                // descriptor after setDataSource has taken its offset and length.
                try (AssetFileDescriptor asset = jzvd.getContext().getAssets().openFd(jzvd.jzDataSource.getCurrentUrl().toString())) {
                    mediaPlayer.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                }
                // Attaches the texture the engine saved earlier, if there is one.
                if (SAVED_SURFACE != null) {
                    mediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                }
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // Posted to the main-looper handler because onError changes the player's views.
                handler.post(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        });
    }
}
