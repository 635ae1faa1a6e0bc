/*
 * Text view that shows at most two lines while collapsed, ending the second line with "...", and
 * shows the whole text when expanded or when it fits in two lines. On every measure it lays the
 * full text out with a StaticLayout, picks the case, sets the text and tells the ExpandListener
 * which case applied. It then sets the height to the summed bounds of the lines kept plus vertical
 * padding.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatTextView;

public class BambuExpandTextView extends AppCompatTextView {
    /**
     * setContent must run before the first measure, since onMeasure reads fullText and calls
     * listener without checks.
     */
    public String fullText;
    public boolean expanded;
    public ExpandListener listener;

    public BambuExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String text, boolean expanded, ExpandListener listener) {
        this.fullText = text;
        this.expanded = expanded;
        this.listener = listener;
        setText(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Lays out the full text at the width inside the horizontal padding, with no extra line
        // spacing, only to count lines and find line bounds.
        StaticLayout staticLayout = new StaticLayout(fullText, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        int lineCount = staticLayout.getLineCount();

        if (lineCount > 2) {
            if (expanded == false) {
                // Collapsed: keep two lines and end the second one with "..."
                String suffixStr = "...";
                float suffixWidth = getPaint().measureText(suffixStr);
                // Line index 1 is the second line, the last one kept when collapsed.
                int lastLineStart = staticLayout.getLineStart(1);
                int lastLineEnd = staticLayout.getLineEnd(1);
                String lastLineText = fullText.substring(lastLineStart, lastLineEnd);

                // Find the shortest tail of the line that is at least as wide as the suffix
                int index = 0;
                // With a suffix 18px wide and characters 8px wide, tails of 1 and 2 characters
                // measure 8 and 16px, and the 3-character tail measures 24px, so index marks the
                // last three characters.
                for (int i = lastLineText.length() - 1; i >= 0; i--) {
                    String lineTail = lastLineText.substring(i);
                    float tailWidth = getPaint().measureText(lineTail);
                    if (tailWidth >= suffixWidth) {
                        index = i;
                        break;
                    }
                }
                // If no tail is as wide as the suffix, index stays 0 and the whole second line
                // becomes "...".
                lastLineText = lastLineText.substring(0, index) + suffixStr;
                String content = fullText.substring(0, lastLineStart) + lastLineText;
                setText(content);
                // Limits the height sum below to the two lines still shown.
                lineCount = 2;
                listener.onTruncated();
            } else {
                setText(fullText);
                listener.onExpanded();
            }
        } else {
            setText(fullText);
            listener.onShortText();
        }

        int height = 0;
        for (int i = 0; i < lineCount; i++) {
            Rect lineBound = new Rect();
            staticLayout.getLineBounds(i, lineBound);
            height += lineBound.height();
        }
        height += (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * The setMaxHeight call requests a new layout, so onMeasure runs again with the new flag.
     */
    public void setChanged(boolean expandedNow) {
        expanded = expandedNow;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        setMaxHeight(displayMetrics.heightPixels);
    }

    public interface ExpandListener {
        void onTruncated();
        void onExpanded();
        void onShortText();
    }
}
