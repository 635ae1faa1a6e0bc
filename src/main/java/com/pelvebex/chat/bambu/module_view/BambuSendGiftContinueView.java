/*
 * Counter bar for sending the same gift again and again: each showGift call shows or bumps a count
 * and restarts a 20-second draining progress bar, and when the bar empties the view hides and
 * onTimeout runs. The continue button hands the most recently shown gift, or null before any, back
 * through onContinue. The callback also gates progress, since bar updates and the timeout only
 * happen while it is set and isCancelled returns false.
 */
package com.pelvebex.chat.bambu.module_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.module_bar.BambuProgressBar;

public class BambuSendGiftContinueView extends ConstraintLayout {

    public TextView countText;
    public int count;
    public BambuProgressBar progressBar;
    public ValueAnimator animator;
    public GiftContinueCallback callback;
    public BambuGiftResource gift;

    public BambuSendGiftContinueView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BambuSendGiftContinueView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_lyt_send_gift_continue, this, true);
        initViews();
    }

    public final void initViews() {
        countText = findViewById(R.id.tv_count);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMaxPercent(100);
        TextView continueButton = findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this::onContinueClick);
    }

    private void onContinueClick(View view) {
        if (callback != null) callback.onContinue(gift);
    }

    public synchronized void showGift(BambuGiftResource gift) {
        this.gift = gift;
        // An INVISIBLE view starts a new run at count 1; any other visibility counts up and
        // cancels the running animator, so only the newest countdown can hide the view.
        if (getVisibility() == INVISIBLE) {
            count = 1;
            countText.setText(String.valueOf(count));
            setVisibility(VISIBLE);
        } else {
            count++;
            countText.setText(String.valueOf(count));
            if (animator != null && animator.isStarted()) {
                animator.cancel();
            }
        }

        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(20*1000);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (callback != null && !callback.isCancelled()){
                    // The bar runs backwards from 100 to 0; e.g. 5 seconds into the 20 the
                    // animated value is 25 and the bar shows 75.
                    int percent = 100 - (int)animation.getAnimatedValue();
                    progressBar.setCurrentPercent(percent);
                    // Percent below 1 can only be 0, so this fires once the animated value reaches
                    // 100 at the very end.
                    if (percent < 1) {
                        setVisibility(INVISIBLE);
                        animator = null;
                        if (callback != null) callback.onTimeout();
                    }
                }
            }
        });
    }

    public void setGiftContinueCallback(GiftContinueCallback callback) {
        this.callback = callback;
    }

    public interface GiftContinueCallback {
        boolean isCancelled();
        void onContinue(BambuGiftResource gift);
        void onTimeout();
    }
}
