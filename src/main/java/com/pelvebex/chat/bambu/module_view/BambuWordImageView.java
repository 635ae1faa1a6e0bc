package com.pelvebex.chat.bambu.module_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvebex.chat.bambu.R;

/**
 * An image button whose art is a plain placeholder: it shows its content description as its word, centred, in the
 * layout's android:textColor (the app's primary colour when none is given).
 */
public class BambuWordImageView extends ImageView {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BambuWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        wordPaint.setColor(array.getColor(0, getResources().getColor(R.color.bambu_color_primary)));
        array.recycle();
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
        }
    }
}
