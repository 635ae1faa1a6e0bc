/*
 * Draws a rounded translucent-black track across the whole view. Over it goes a theme-coloured
 * fill whose width is currentPercent out of maxPercent, capped at the full width. Each setter
 * stores its value and redraws.
 */
package com.pelvebex.chat.bambu.module_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.ThemeUtil;

/**
 * A flat bar filled by currentPercent out of maxPercent.
 */
public class BambuProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxPercent = 100;
    private int currentPercent;

    public BambuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33000000);
        progressPaint.setColor(ThemeUtil.getThemeColor());
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
        invalidate();
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives both bars pill-shaped ends.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        // Nothing is filled when maxPercent is zero or below, which avoids dividing by zero, or
        // when currentPercent is zero or below.
        if (maxPercent > 0 && currentPercent > 0) {
            // For example, width 300 with 30 of 60 gives 150 px. A value of 90 is capped at 60 and
            // gives 300 px.
            float right = getWidth() * Math.min(currentPercent, maxPercent) / (float) maxPercent;
            canvas.drawRoundRect(0, 0, right, getHeight(), radius, radius, progressPaint);
        }
    }
}
