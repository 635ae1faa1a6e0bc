/*
 * Builds a non-cancelable report confirmation in its constructor and reuses BlockConfirmDialog's
 * callback type; the confirm button closes the dialog and then calls onConfirm, so callback must
 * be non-null.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;

public class ReportConfirmDialog extends Dialog {

    public ReportConfirmDialog(@NonNull Context context, BlockConfirmDialog.ConfirmCallback callback) {
        super(context, R.style.Dialog_Bambu);
        setContentView(R.layout.bambu_lyt_dialog_report);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.btn_sure).setOnClickListener((v) -> {
            onConfirmClicked(callback,v);
        });
    }

    private void onConfirmClicked(BlockConfirmDialog.ConfirmCallback callback,View view) {
        dismiss();
        callback.onConfirm();
    }
}
