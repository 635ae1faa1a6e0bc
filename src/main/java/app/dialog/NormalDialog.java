/*
 * Builds a reusable, non-cancelable message dialog with an optional title, a message and up to two
 * buttons, configured through chained setters. The static helpers call create, which shows the
 * dialog at once. Showing runs onCreate, which binds the views, so the setters that follow find
 * them in place. Text and color setters only touch views already bound, so calling them before the
 * dialog is shown changes nothing. Button clicks dismiss first and then call the matching
 * listener, if one was set.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class NormalDialog extends Dialog {

  /**
   * These stay null until onCreate runs; each text setter checks its view for null before using
   * it.
   */
  private TextView titleText;
  private TextView messageText;
  private TextView negativeButton;
  private TextView positiveButton;
  private View divider;

  private ClickListener positiveListener;
  private ClickListener negativeListener;

  /**
   * Returns the dialog even when it is not shown. If the context is an activity that is finishing
   * or destroyed, show is skipped and onCreate never runs, so text setters chained on the result
   * have no effect.
   */
  public static NormalDialog create(Context context) {
    NormalDialog dialog = new NormalDialog(context);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity.isDestroyed() || activity.isFinishing()) {
        return dialog;
      }
    }
    dialog.show();
    return dialog;
  }

  /**
   * Shows a warning with one acknowledge button. Pressing it posts a re-login event on the named
   * bus channel and finishes the activity. The guard avoids building anything for an activity that
   * is gone.
   */
  public static void showReLoginDialog(Activity activity) {
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
      return;
    }
    NormalDialog.create(activity)
        .setTitleRes(R.string.bambu_str_dialog_warning)
        .setMessageRes(R.string.bambu_str_token_invalid)
        .setNegativeRes(R.string.bambu_str_got_it)
        .setNegativeListener(() -> {
          LiveEventBus.get("bb_re_login_event").post("relogin");
          activity.finish();
        });
  }

  /**
   * Returns null for a null context. Otherwise it returns the shown dialog with the message and an
   * acknowledge button that has no listener, so pressing it only dismisses.
   */
  public static NormalDialog showMessage(Context context, int messageId) {
    if (context == null) {
      return null;
    }
    NormalDialog dialog = create(context);
    dialog.setMessageRes(messageId);
    dialog.setNegativeRes(R.string.bambu_str_got_it);
    return dialog;
  }

  public static NormalDialog showWithGotIt(
      Context context,
      int messageId,
      ClickListener negativeListener) {
    NormalDialog dialog = create(context);
    dialog.setMessageRes(messageId);
    dialog.setNegativeRes(R.string.bambu_str_got_it);
    dialog.setNegativeListener(negativeListener);
    return dialog;
  }

  /**
   * Only the negative button gets a listener; the positive button, made visible by setPositiveRes,
   * just dismisses.
   */
  public static NormalDialog showWithOptions(
      Context context,
      int textId,
      int positiveTextId,
      int negativeTextId,
      ClickListener negativeClickListener) {
    NormalDialog dialog = create(context);
    dialog.setMessageRes(textId);
    dialog.setPositiveRes(positiveTextId);
    dialog.setNegativeRes(negativeTextId);
    dialog.setNegativeListener(negativeClickListener);
    return dialog;
  }

  public static NormalDialog showMessageText(
      Context context,
      String content,
      ClickListener negativeListener) {
    NormalDialog dialog = create(context);
    dialog.setMessage(content);
    dialog.setNegativeRes(R.string.bambu_str_got_it);
    dialog.setNegativeListener(negativeListener);
    return dialog;
  }

  public NormalDialog(Context context) {
    super(context, R.style.Dialog_Bambu);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.bambu_lyt_dialog_normal);

    divider = findViewById(R.id.v_line);
    titleText = findViewById(R.id.tv_title);
    messageText = findViewById(R.id.tv_content);
    positiveButton = findViewById(R.id.btn_positive);
    negativeButton = findViewById(R.id.btn_negative);

    setCanceledOnTouchOutside(false);
    setCancelable(false);

    positiveButton.setOnClickListener(this::onPositiveClicked);
    negativeButton.setOnClickListener(this::onNegativeClicked);
  }

  /**
   * Dismisses before calling out, so a listener that opens another dialog or finishes the activity
   * runs after this one is gone.
   */
  private void onPositiveClicked(View view) {
    dismiss();
    if (positiveListener != null) {
      positiveListener.onClick();
    }
  }

  private void onNegativeClicked(View view) {
    dismiss();
    if (negativeListener != null) {
      negativeListener.onClick();
    }
  }

  /**
   * Resource text goes through setMessageResColor with the default content color; every message
   * setter ends in setMessageColored.
   */
  public NormalDialog setMessageRes(int textId) {
    setMessageResColor(textId, R.color.bambu_color_normal_dialog_content);
    return this;
  }

  public NormalDialog setMessageResColor(int textId, int colorId) {
    setMessageColored(getContext().getString(textId), colorId);
    return this;
  }

  public NormalDialog setMessage(String content) {
    setMessageColored(content, R.color.bambu_color_normal_dialog_content);
    return this;
  }

  /**
   * Sets the color, reveals the message line and sets its text, so the line becomes visible only
   * once a message is set.
   */
  public NormalDialog setMessageColored(String content, int colorId) {
    if (messageText != null) {
      messageText.setTextColor(getContext().getResources().getColor(colorId));
      messageText.setVisibility(View.VISIBLE);
      messageText.setText(content);
    }
    return this;
  }

  public NormalDialog setNegativeRes(int textId) {
    setNegativeResColor(textId, R.color.bambu_color_normal_dialog_negative);
    return this;
  }

  public NormalDialog setNegativeResColor(int textId, int colorId) {
    setNegativeColored(getContext().getString(textId), colorId);
    return this;
  }

  public NormalDialog setNegativeText(String content) {
    setNegativeColored(content, R.color.bambu_color_normal_dialog_negative);
    return this;
  }

  public NormalDialog setNegativeColored(String content, int colorId) {
    if (negativeButton != null) {
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(content);
      negativeButton.setTextColor(getContext().getResources().getColor(colorId));
    }
    return this;
  }

  public NormalDialog setPositiveRes(int textId) {
    setPositiveResColor(textId, R.color.bambu_color_normal_dialog_positive);
    return this;
  }

  public NormalDialog setPositiveResColor(int textId, int colorId) {
    setPositiveColored(getContext().getString(textId), colorId);
    return this;
  }

  public NormalDialog setPositiveText(String content) {
    setPositiveColored(content, R.color.bambu_color_normal_dialog_positive);
    return this;
  }

  /**
   * Unlike the negative setter, this also reveals the divider; no other setter touches the
   * divider.
   */
  public NormalDialog setPositiveColored(String content, int colorId) {
    if (positiveButton != null) {
      positiveButton.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
      positiveButton.setText(content);
      positiveButton.setTextColor(getContext().getResources().getColor(colorId));
    }
    return this;
  }

  public NormalDialog setTitleRes(int textId) {
    setTitleResColor(textId, R.color.bambu_color_normal_dialog_title);
    return this;
  }

  public NormalDialog setTitleResColor(int textId, int colorId) {
    setTitleColored(getContext().getString(textId), colorId);
    return this;
  }

  public NormalDialog setTitleColored(String content, int colorId) {
    if (titleText != null) {
      titleText.setTextColor(getContext().getResources().getColor(colorId));
      titleText.setVisibility(View.VISIBLE);
      titleText.setText(content);
    }
    return this;
  }

  /**
   * May be called before or after show, since it only stores the reference that is read at click
   * time.
   */
  public NormalDialog setNegativeListener(ClickListener listener) {
    negativeListener = listener;
    return this;
  }

  public NormalDialog setPositiveListener(ClickListener listener) {
    positiveListener = listener;
    return this;
  }

  public interface ClickListener {
    void onClick();
  }

}
