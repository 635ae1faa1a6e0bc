/*
 * Shows a non-cancelable tips dialog with three option rows and two plain close buttons. Each
 * option row reports its choice to a caller-supplied listener and then closes the dialog. Views
 * are wired in onCreate after the layout is set, and dismissal drops the listener so nothing
 * reaches it afterward.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;

public class AssistantTipsDialog extends Dialog {

  private TipsListener listener;

  /**
   * Gets at most one of these calls per dialog, because dismiss clears the listener right after
   * the first one.
   */
  public interface TipsListener {
    void onVideo();

    void onDiamond();

    void onVip();
  }

  public static void show(Activity activity, TipsListener listener) {
    new AssistantTipsDialog(activity, listener).show();
  }

  public AssistantTipsDialog(Context context, TipsListener listener) {
    super(context, R.style.Dialog_Bambu);
    this.listener = listener;
  }

  /**
   * Calls the listener before dismiss because dismiss sets it to null; reversing the order would
   * drop the callback.
   */
  private void onVideoClicked(View view) {
    if (listener != null) {
      listener.onVideo();
    }
    dismiss();
  }

  private void onDiamondClicked(View view) {
    if (listener != null) {
      listener.onDiamond();
    }
    dismiss();
  }

  private void onVipClicked(View view) {
    if (listener != null) {
      listener.onVip();
    }
    dismiss();
  }

  private void onCloseClicked(View view) {
    dismiss();
  }

  private void onOkClicked(View view) {
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Clearing the reference here also covers the close and OK buttons, which never call the
    // listener.
    listener = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.bambu_l_dialog_assistant_chat_tips);

    // With both flags off, back presses and outside taps do nothing, so only the buttons close it.
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    bindingListener();
    initView();
  }

  private void bindingListener() {
    findViewById(R.id.item_video).setOnClickListener(this::onVideoClicked);
    findViewById(R.id.item_diamond).setOnClickListener(this::onDiamondClicked);
    findViewById(R.id.item_vip).setOnClickListener(this::onVipClicked);

    findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
    findViewById(R.id.btn_ok).setOnClickListener(this::onOkClicked);
  }

  private void initView() {
    underlineText(findViewById(R.id.btn_diamond));
    underlineText(findViewById(R.id.btn_vip));
    underlineText(findViewById(R.id.btn_video));
  }

  /**
   * Replaces the view's text with a plain copy underlined end to end, e.g. a 6-character label
   * gets one span over 0 to 6; any styling the old text had is lost because only its string is
   * kept.
   */
  public void underlineText(TextView textView) {
    String text = textView.getText().toString();
    SpannableString spanString = new SpannableString(text);
    spanString.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spanString);
  }

}
