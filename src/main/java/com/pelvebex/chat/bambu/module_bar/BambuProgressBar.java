package com.pelvebex.chat.bambu.module_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.ThemeUtil;

/**
 * A flat bar filled by mCurrentPercent out of mMaxPercent.
 */
public class BambuProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxPercent = 100;
    private int mCurrentPercent;

    public BambuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33000000);
        progressPaint.setColor(ThemeUtil.getThemeColor());
    }

    public void setmMaxPercent(int mMaxPercent) {
        this.mMaxPercent = mMaxPercent;
        invalidate();
    }

    public void setmCurrentPercent(int mCurrentPercent) {
        this.mCurrentPercent = mCurrentPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        if (mMaxPercent > 0 && mCurrentPercent > 0) {
            float right = getWidth() * Math.min(mCurrentPercent, mMaxPercent) / (float) mMaxPercent;
            canvas.drawRoundRect(0, 0, right, getHeight(), radius, radius, progressPaint);
        }
    }
}
