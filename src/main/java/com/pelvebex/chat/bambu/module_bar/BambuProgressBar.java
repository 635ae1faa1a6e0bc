package com.pelvebex.chat.bambu.module_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal bar filled to mCurrentPercent of mMaxPercent.
 */
public class BambuProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxPercent = 100;
    private int mCurrentPercent;

    public BambuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.rgb(0xE5, 0x5B, 0xAE));
    }

    public void setmMaxPercent(int maxPercent) {
        mMaxPercent = maxPercent;
        invalidate();
    }

    public void setmCurrentPercent(int currentPercent) {
        mCurrentPercent = currentPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        if (mMaxPercent > 0) {
            canvas.drawRect(0, 0, getWidth() * (float) mCurrentPercent / mMaxPercent, getHeight(), fillPaint);
        }
    }
}
