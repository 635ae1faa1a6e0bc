/*
 * Shows a one-button confirmation dialog; tapping the sure button dismisses it and then runs the
 * confirm callback passed to the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;

public class BlackDialog extends Dialog {
  public BlockConfirmDialog.ConfirmCallback callback;

  public BlackDialog(@NonNull Context context, BlockConfirmDialog.ConfirmCallback callback) {
    super(context, R.style.Dialog_Bambu);
    this.callback = callback;
    setupView();
  }

  /**
   * The layout is set from the constructor rather than onCreate, so the button exists as soon as
   * the dialog is built.
   */
  public final void setupView() {
    setContentView(R.layout.bambu_lyt_dialog_black);
    findViewById(R.id.btn_sure).setOnClickListener(this::onSureClick);
  }

  private void onSureClick(View view) {
    dismiss();
    callback.onConfirm();
  }
}
