/*
 * Coordinates the soft keyboard and the emoji panel of one activity's chat input. A tap on the
 * emoji icon closes the panel if it is open; otherwise it hides the keyboard and asks the listener
 * to show its panel, because this class never makes the panel visible itself. A tap on the input
 * hides the panel and raises the keyboard. With a listener set, hiding the panel is left to
 * onPanelHidden; without one, this class hides it directly. Every notification is skipped while
 * the listener is null, so setListener should be called before use.
 */
package app.client.core.common.emoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Switches the chat input between the keyboard and the emoji panel, and closes both when the
 * content is touched.
 */
public class InputHelper {

    private final Activity activity;
    private final EditText input;
    private final FrameLayout emojiPanel;
    private final FrameLayout content;
    /**
     * May stay null; every call checks it before notifying.
     */
    private Listener listener;

    public InputHelper(Activity activity, EditText input, FrameLayout emojiPanel, ImageView emojiIcon, FrameLayout content) {
        this.activity = activity;
        this.input = input;
        this.emojiPanel = emojiPanel;
        this.content = content;
        // Both handlers are set in the constructor, so creating the helper replaces any click
        // listeners these views already had.
        emojiIcon.setOnClickListener(this::onEmojiIconClick);
        input.setOnClickListener(v -> onInputClick());
    }

    /** Closes the emoji panel and the keyboard without telling the listener. */
    public void init() {
        emojiPanel.setVisibility(View.GONE);
        hideKeyboard();
    }

    public boolean isPanelShowing() {
        return emojiPanel.getVisibility() == View.VISIBLE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Touching the content closes whatever panel is open. */
    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            // Acts only on the first touch of a gesture, so a scroll closes the panel once.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hidePanel(true);
            }
            // Returning false leaves the touch unconsumed, so the content still scrolls and still
            // receives clicks.
            return false;
        };
    }

    private void onEmojiIconClick(View v) {
        if (isPanelShowing()) {
            hidePanel(true);
            return;
        }
        // The keyboard is hidden before the listener shows the panel, so the two are not shown
        // together.
        hideKeyboard();
        if (listener != null) {
            listener.onToolClick(v);
            listener.onPanelShown(false);
        }
    }

    private void onInputClick() {
        // The panel is hidden directly, without calling onPanelHidden, before the keyboard
        // appears.
        emojiPanel.setVisibility(View.GONE);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(input, 0);
        if (listener != null) {
            listener.onPanelShown(true);
        }
    }

    /**
     * The flag is passed to the listener unchanged; both callers in this class pass true.
     */
    private void hidePanel(boolean fromInput) {
        hideKeyboard();
        if (listener != null) {
            listener.onPanelHidden(fromInput);
        } else {
            emojiPanel.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the content view's window token, so the content view has to be attached to a window
        // for this to close the keyboard.
        manager.hideSoftInputFromWindow(content.getWindowToken(), 0);
    }

    public interface Listener {
        void onPanelShown(Boolean fromInput);

        void onToolClick(View v);

        void onPanelHidden(Boolean fromInput);
    }
}
