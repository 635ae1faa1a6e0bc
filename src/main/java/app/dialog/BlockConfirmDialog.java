package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;

import app.storage.CacheStore;

/**
 * Asks to report a user. Confirming keeps the user in the local violation cache, which hides them
 * from the lists, and then shows the reported notice, whose button calls back.
 */
public class BlockConfirmDialog extends Dialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    private final Long userId;
    private final ConfirmCallback callback;

    public BlockConfirmDialog(@NonNull Context context, Long userId, ConfirmCallback callback) {
        super(context, R.style.Dialog_Bambu);
        this.userId = userId;
        this.callback = callback;
        setContentView(R.layout.bambu_lyt_dialog_block_confirm);
        findViewById(R.id.btn_sure).setOnClickListener(this::onSureClick);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    private void onSureClick(View view) {
        dismiss();
        CacheStore.putViolationUser(userId);
        new ReportConfirmDialog(getContext(), callback).show();
    }
}
