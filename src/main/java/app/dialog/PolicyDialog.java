/*
 * Shows a policy notice until the user taps the agree button, which stores 1 under a preference
 * key so showIfNeeded skips the notice afterwards.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelvebex.chat.bambu.R;

import app.storage.PrefsStore;

/**
 * 公告:一次弹窗
 */
public class PolicyDialog extends Dialog {
    public final Context context;

    public PolicyDialog(Context context) {
        super(context, R.style.Dialog_Bambu);

        this.context = context;
    }

    public static void showIfNeeded(Context context) {
        Long policy = PrefsStore.getLongPref(context, "bb_dialog_policy_read_and_agree");
        // Shown only while the stored value is 0; closing by tapping outside leaves it at 0, so
        // the notice returns on the next call.
        if (policy == 0L) {
            new PolicyDialog(context).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_dialog_ask_policy);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_btn).setOnClickListener(this::onAgreeClick);
    }

    private void onAgreeClick(View v) {
        PrefsStore.putLongPref(context, "bb_dialog_policy_read_and_agree", 1L);
        dismiss();
    }
}
