package com.pelvebex.chat.bambu.module_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;

/**
 * The screens' top bar: back on the left, a title, and a text and an image action on the right.
 * Taps reach the listener as actions: 2 back, 3 the right text, 4 the right image.
 */
public class BambuTitleBar extends FrameLayout {

    public static final int ACTION_BACK = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_IMAGE = 4;

    private final View title_bar_bg;
    private final ImageView title_bar_left_img;
    private final TextView title_bar_center_text;
    private final TextView title_bar_right_text;
    private final ImageView title_bar_right_image;
    private TitleBarListener listener;

    public interface TitleBarListener {
        void onTitleBarAction(View barView, int action, String value);
    }

    public BambuTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bambu_lyt_title_bar, this, true);
        title_bar_bg = findViewById(R.id.title_bar_bg);
        title_bar_left_img = findViewById(R.id.title_bar_left_img);
        title_bar_center_text = findViewById(R.id.title_bar_center_text);
        title_bar_right_text = findViewById(R.id.title_bar_right_text);
        title_bar_right_image = findViewById(R.id.title_bar_right_image);
        title_bar_left_img.setOnClickListener(v -> notifyAction(v, ACTION_BACK, null));
        title_bar_right_text.setOnClickListener(v -> notifyAction(v, ACTION_RIGHT_TEXT, title_bar_right_text.getText().toString()));
        title_bar_right_image.setOnClickListener(v -> notifyAction(v, ACTION_RIGHT_IMAGE, null));
    }

    private void notifyAction(View view, int action, String value) {
        if (listener != null) {
            listener.onTitleBarAction(view, action, value);
        }
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public View getTitle_bar_bg() {
        return title_bar_bg;
    }

    public TextView getTitle_bar_center_text() {
        return title_bar_center_text;
    }

    /** The screen that takes the right text uses it as its action: it shows in place of the right image. */
    public TextView getTitle_bar_right_text() {
        title_bar_right_text.setVisibility(VISIBLE);
        title_bar_right_image.setVisibility(GONE);
        return title_bar_right_text;
    }

    public ImageView getTitle_bar_right_image() {
        return title_bar_right_image;
    }
}
