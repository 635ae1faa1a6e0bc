/*
 * Draws a horizontal dashed line across the vertical centre of the view, 0.5dp thick in
 * colorAccent, with 6dp dashes and 3dp gaps. The path is rebuilt on each draw from the measured
 * size.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelvebex.chat.bambu.R;

public class BambuDotView extends View {
    public Paint mPaint;
    public Path mPath;

    public BambuDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dpToPx(context, 0.5f));
        mPaint.setColor(getResources().getColor(R.color.colorAccent));
        mPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect effects = new DashPathEffect(new float[]{
                dpToPx(context, 6), dpToPx(context, 3)}, 0);
        mPaint.setPathEffect(effects);
        mPath = new Path();
    }

    /**
     * Rounds half up: 6dp at density 2.75 gives 16.5 + 0.5 = 17px, and 0.5dp at density 3 gives
     * 1.5 + 0.5 = 2px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath.reset();
        // Integer halving: a height of 5 places the line at y = 2.
        mPath.moveTo(0, getMeasuredHeight() / 2);
        mPath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
