/*
 * Composite view that only inflates bambu_lyt_feedback_view into itself when constructed, so
 * everything it shows comes from that layout; it keeps no state and has no methods of its own.
 */
package com.pelvebex.chat.bambu.module_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvebex.chat.bambu.R;

public class BambuFeedBackImageView extends ConstraintLayout {

    public BambuFeedBackImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BambuFeedBackImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_lyt_feedback_view, this, true);
    }
}
