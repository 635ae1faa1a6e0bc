/*
 * Asks the user for a star rating in a non-cancelable dialog and decides after each call whether
 * to ask. showAfterCall prompts on the first call counted in preferences, then skips calls lasting
 * 16 to 119 seconds. showToday stores the time of each prompt before showing it. A rating below
 * four reveals a feedback field, and rating four or more opens the market page for this package
 * unless the build is flagged as debug.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.pelvebex.chat.bambu.R;

import app.storage.PrefsStore;
import app.util.AppUtils;
import app.util.ThemeUtil;

public class RatingDialog extends Dialog {

    public EditText inputEdit;
    public AppCompatRatingBar ratingBar;

    public static void showToday(Activity activity) {
        // Stores the current epoch milliseconds in preferences each time the prompt is shown.
        PrefsStore.putLongPref(activity, "bm_rating_dialog_pop_today", System.currentTimeMillis());
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
    }

    public static void showAfterCall(Activity activity, long durationSeconds) {
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            int count = PrefsStore.getIntPref(activity, "bm_rating_dialog_first_video_call");
            // A stored 0 marks the first call; writing 999 makes every later call take the
            // duration check below.
            if (count == 0) {
                PrefsStore.putIntPref(activity, "bm_rating_dialog_first_video_call", 999);
                showToday(activity);
                return;
            }
            // Calls of a medium length do not prompt for a rating.
            if (durationSeconds > 15 && durationSeconds < 120) {
                // For example, 15 s and 120 s both prompt, while 60 s returns here without
                // prompting.
                return;
            }
            showToday(activity);
        } catch (Throwable e) {
            // Any failure, including a preference error, is printed and swallowed, so the caller
            // never receives an exception.
            e.printStackTrace();
        }
    }

    public RatingDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Bambu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_dialog_rating_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    public final void bindViews() {
        inputEdit = findViewById(R.id.et_input);
        ratingBar = findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btn_rate).setOnClickListener(this::onRateClicked);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 3.5 shows the input field and 4.0 hides it.
        inputEdit.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onRateClicked(View view) {
        dismiss();
        String msg = getContext().getString(R.string.bambu_str_main_rating_prompt);
        AppUtils.showToast(msg);
        // Writes 999 under the count key whether or not the rating is high.
        PrefsStore.putIntPref(getContext(), "bm_rating_dialog_count", 999);
        // Reads the bar after dismiss; the view keeps the rating the user chose.
        if (ratingBar.getRating() >= 4) {
            if (ThemeUtil.isDebug) {
                AppUtils.showToast("debug dev can not be opened");
            } else {
                AppUtils.openMarket(getContext(), getContext().getPackageName());
            }
        }
    }

}
