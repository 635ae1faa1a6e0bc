/*
 * Draws its text rotated about the view centre by an angle read from a styled attribute (default
 * -45), which setDegrees can change later. onDraw shifts the canvas by the left and top padding,
 * rotates it, then lets the TextView draw. The measured size stays that of an unrotated TextView.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.store.model.AttrIds;

public class BambuRotateTextView extends AppCompatTextView {
    public int rotationDegrees;

    public BambuRotateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BambuRotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.rotateTextViewAttrs);
        // Index 0 of the attribute array holds the angle. The TypedArray must be recycled after
        // reading.
        rotationDegrees = typedArray.getInteger(0, -45);
        typedArray.recycle();
    }


    @Override
    public void onDraw(final Canvas canvas) {
        // save and restore confine the translate and rotate to this draw pass, so later drawing on
        // the same canvas is unaffected.
        canvas.save();

        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        canvas.rotate(rotationDegrees, getWidth() / 2.0f, getHeight() / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setDegrees(int degrees) {
        rotationDegrees = degrees;
        // invalidate redraws with the new angle. No re-measure is requested because the measured
        // size does not depend on the angle.
        invalidate();
    }
}
