/*
 * Shows a centered, non-cancelable progress dialog with an optional message line whose visibility
 * is fixed when the dialog is first created.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;

public class LoadingDialog extends Dialog {

  /**
   * Read only in onCreate, so it must be set before the first show to take effect.
   */
  public boolean isContentGone = false;
  private TextView contentText;

  public LoadingDialog(Context context) {
    super(context, R.style.Dialog_Bambu);
  }

  /**
   * contentText is looked up in onCreate, so this works only after the dialog has been shown.
   */
  public void setContent(String content) {
    contentText.setText(content);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.bambu_lyt_loading_dialog);
    contentText = findViewById(R.id.tv_content);
    if (isContentGone) {
      contentText.setVisibility(View.GONE);
    } else {
      contentText.setVisibility(View.VISIBLE);
    }
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.CENTER;
    window.setAttributes(layoutParams);

    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }
}
