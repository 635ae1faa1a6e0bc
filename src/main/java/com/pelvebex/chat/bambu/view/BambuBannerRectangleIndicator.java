/*
 * Draws a banner page indicator as a row of equal rounded rectangles that spans the screen width
 * less 15dp on each side, with a 10dp gap between bars. onMeasure fixes the view to that width and
 * the configured height. onDraw splits the width among the pages and paints the current page in
 * the selected colour and the others in the normal colour.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pelvebex.chat.bambu.splash.BambuApp;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class BambuBannerRectangleIndicator extends BaseIndicator {

    public final RectF rect = new RectF();
    public final int totalWidthPx;
    public final int gapPx = (int) BannerUtils.dp2px(10);

    public BambuBannerRectangleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BambuBannerRectangleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int totalMarginPx = (int) BannerUtils.dp2px(15);
        // Fixed once at construction from the screen width, so later size changes of the parent do
        // not change the bar row.
        totalWidthPx = (BambuApp.screenWidth - (totalMarginPx * 2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = config.getIndicatorSize();
        // With zero or one page nothing is drawn, and onMeasure likewise keeps the base
        // measurement.
        if (size <= 1) return;

        float leftX = 0;
        float topY = 0;
        float rightX = 0;
        float bottomY = 0;
        // With totalWidthPx 330 and gapPx 10, three pages give w = (330 - 20) / 3 = 103, so the
        // bars span 0-103, 113-216 and 226-329; the remainder of the integer division stays blank
        // at the right.
        int w = (totalWidthPx - (gapPx * (size - 1))) / size;
        for (int i = 0; i < size; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            leftX = i * w + (i * gapPx);

            bottomY = config.getHeight();
            rightX = leftX + w;
            rect.set(leftX, topY, rightX, bottomY);
            canvas.drawRoundRect(rect, config.getRadius(), config.getRadius(), mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) return;
        setMeasuredDimension(totalWidthPx, config.getHeight());
    }
}
