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

    private final View backgroundView;
    private final ImageView backButton;
    private final TextView centerText;
    private final TextView rightText;
    private final ImageView rightImage;
    private TitleBarListener listener;

    public interface TitleBarListener {
        void onTitleBarAction(View barView, int action, String value);
    }

    public BambuTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bambu_lyt_title_bar, this, true);
        backgroundView = findViewById(R.id.title_bar_bg);
        backButton = findViewById(R.id.title_bar_left_img);
        centerText = findViewById(R.id.title_bar_center_text);
        rightText = findViewById(R.id.title_bar_right_text);
        rightImage = findViewById(R.id.title_bar_right_image);
        backButton.setOnClickListener(v -> notifyAction(v, ACTION_BACK, null));
        rightText.setOnClickListener(v -> notifyAction(v, ACTION_RIGHT_TEXT, rightText.getText().toString()));
        rightImage.setOnClickListener(v -> notifyAction(v, ACTION_RIGHT_IMAGE, null));
    }

    private void notifyAction(View view, int action, String value) {
        if (listener != null) {
            listener.onTitleBarAction(view, action, value);
        }
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public TextView getCenterText() {
        return centerText;
    }

    /** The screen that takes the right text uses it as its action: it shows in place of the right image. */
    public TextView getRightText() {
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
        return rightText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }
}
