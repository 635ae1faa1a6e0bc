/*
 * Shows a non-cancelable notice about a free video chat to users who have spent nothing yet, with
 * the number 60 highlighted in the message; only its OK button closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;

import app.util.BambuGlobalDataUtil;

/**
 * 免费视频聊天提示
 */
public class FreeVideoChatDialog extends Dialog {
    public FreeVideoChatDialog(@NonNull Context context) {
        super(context,  R.style.Dialog_Bambu);
    }

    /**
     * Shows only when the user's total cost is exactly 0 and the balance is at least 60; otherwise
     * nothing happens.
     */
    public static void showIfEligible(Context context) {
        if (BambuGlobalDataUtil.getInstance().getUserInfo().getTotalCost() == 0 && BambuGlobalDataUtil.getInstance().getUserInfo().getBalance() >= 60) {
            new FreeVideoChatDialog(context).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_dialog_free_video_chat_diamond);
        bindText();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void bindText() {
        TextView tips = findViewById(R.id.tv_tips);
        String text = getContext().getString(R.string.bambu_str_free_video_chat_time_tips_content , "60");
        // The first occurrence of "60" in the formatted text gets the color and a 1.4x size; both
        // spans cover two characters from there, so the string must contain "60" for start to be a
        // valid offset.
        int start = text.indexOf("60");
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5FFFEF"));
        ss.setSpan(colorSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.4f), start, start + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tips.setText(ss);
        findViewById(R.id.btn_ok).setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View v) {
        dismiss();
    }
}
