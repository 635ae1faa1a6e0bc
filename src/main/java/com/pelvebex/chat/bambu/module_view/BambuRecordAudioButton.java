/*
 * Image button that turns a press-and-drag gesture into calls on VoiceButtonCallBack: onStart on
 * touch down, onEnd on release or cancel, and on each move onMoveIn or onMoveOut by where the
 * finger is against the button's right edge on screen. With no callback set the gesture is still
 * consumed but nothing is reported.
 */
package com.pelvebex.chat.bambu.module_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BambuRecordAudioButton extends AppCompatImageView {

    public VoiceButtonCallBack callBack;

    public BambuRecordAudioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BambuRecordAudioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Compares the raw screen X to the button's right edge on screen; e.g. left 100 and width 80
     * give 180, so a finger at 200 counts as right of the button.
     */
    public final boolean isRightOfButton(MotionEvent event) {
        int location[] = new int[2] ;
        getLocationOnScreen(location);
        int btnRightAxis = location[0] + getWidth();
        return event.getRawX() > btnRightAxis;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (callBack != null) callBack.onStart();
                // Returning true for the down event is what keeps later move and up events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRightOfButton(event)) {
                    if (callBack != null) callBack.onMoveIn();
                } else {
                    if (callBack != null) callBack.onMoveOut();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callBack != null) callBack.onEnd();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final void setOnVoiceButtonCallBack(VoiceButtonCallBack callBack) {
        this.callBack = callBack;
    }

    public interface VoiceButtonCallBack {
        void onStart();
        void onMoveOut();
        void onMoveIn();
        void onEnd();
    }
}
