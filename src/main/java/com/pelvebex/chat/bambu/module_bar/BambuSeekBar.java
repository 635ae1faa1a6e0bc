/*
 * Draws a progress bar in the top quarter of the view and the cost text along the bottom edge. The
 * fill is read as a percent out of 100 and capped there. Each setter stores its value and redraws.
 */
package com.pelvebex.chat.bambu.module_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.ThemeUtil;

/**
 * A level's progress: the bar filled by the percent reached (below 0 none) and the level's cost
 * written under it.
 */
public class BambuSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPercent;
    private String costContent = "";

    public BambuSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33000000);
        progressPaint.setColor(ThemeUtil.getThemeColor());
        textPaint.setColor(0xFF666666);
        // 12 is scaled by scaledDensity, so the text follows the user's font-size setting.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
        invalidate();
    }

    public void setCostContent(String costContent) {
        this.costContent = costContent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar takes a quarter of the height, and its corner radius is half of that. The rest
        // of the height is left for the text.
        float barHeight = getHeight() / 4f;
        canvas.drawRoundRect(0, 0, getWidth(), barHeight, barHeight / 2, barHeight / 2, trackPaint);
        if (currentPercent > 0) {
            // For example, width 200 at 45 gives 90 px. A value of 150 is capped at 100 and fills
            // all 200 px.
            float right = getWidth() * Math.min(currentPercent, 100) / 100f;
            canvas.drawRoundRect(0, 0, right, barHeight, barHeight / 2, barHeight / 2, progressPaint);
        }
        // The baseline is raised by the descent so that letters like g and y end at the view's
        // bottom edge.
        canvas.drawText(costContent, 0, getHeight() - textPaint.descent(), textPaint);
    }
}
