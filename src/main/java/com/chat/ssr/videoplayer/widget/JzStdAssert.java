package com.chat.ssr.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The standard JiaoZi player that reports playing, completion and errors to one callback.
 */
public class JzStdAssert extends JzvdStd {

    private StateCallback stateCallback;

    public interface StateCallback {
        void onStateStart();

        void onStateComplete();

        void onStateError();
    }

    public JzStdAssert(Context context) {
        super(context);
    }

    public JzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
