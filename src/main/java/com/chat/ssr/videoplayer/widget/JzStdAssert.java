package com.chat.ssr.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvebex.chat.bambu.R;

import cn.jzvd.Jzvd;

/**
 * A JiaoZi player that shows the video alone, with no controls of its own, and reports playing,
 * completion and errors to one callback.
 */
public class JzStdAssert extends Jzvd {

    private StateCallback stateCallback;

    public interface StateCallback {
        /** Playback started; most listeners need not know. */
        default void onStateStart() {
        }

        void onStateComplete();

        void onStateError();

        /** Playback paused before its end; most listeners need not know. */
        default void onStateStop() {
        }
    }

    public JzStdAssert(Context context) {
        super(context);
    }

    public JzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bambu_lyt_video_player;
    }

    public void setStateCallBack(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (stateCallback != null) {
            stateCallback.onStateStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallback != null) {
            stateCallback.onStateComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallback != null) {
            stateCallback.onStateError();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (stateCallback != null) {
            stateCallback.onStateStop();
        }
    }

    /** Plays the current source again from its start. */
    public void replay() {
        startVideo();
    }
}
