/*
 * Shows a promotional offer for one product over a looping video picked at random, and reports
 * either a purchase or a close to the listener. open refuses to show while the static showing flag
 * is set or the activity is gone; onCreate sets the flag and dismiss clears it, so all instances
 * share it. onCreate starts the video, then looks up the views and fills them from productInfo, in
 * that order, because bindData writes to the fields bindViews assigns.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.chat.ssr.videoplayer.widget.JZMediaSystemAssertFolder;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;

import java.util.Random;

/**
 * 优惠弹窗
 */
public class OfferDialog extends Dialog {
    public BambuProductInfo productInfo;
    public OfferListener listener;

    /**
     * Shared across instances; true from onCreate until dismiss.
     */
    public static boolean showing = false;
    /**
     * Video asset names; playVideo picks one of the two with equal chance.
     */
    public String[] videoNames = {"bambu_quick_subscription_video_01.mp4", "bambu_quick_subscription_video_02.mp4"};

    public TextView diamondText;
    public TextView sendCountText;
    public TextView offerText;
    public TextView priceText;
    public ImageView closeButton;

    public OfferDialog(@NonNull Activity context, OfferListener listener, BambuProductInfo productInfo) {
        super(context, R.style.Dialog_Bambu_width_90);
        this.listener = listener;
        this.productInfo = productInfo;
    }

    public static void open(Activity context, OfferListener listener, BambuProductInfo productInfo) {
        if (!showing && context != null && !context.isDestroyed() && !context.isFinishing()) {
            new OfferDialog(context, listener, productInfo).show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // With the listener cleared here, the click handlers must call it before calling dismiss.
        listener = null;
        showing = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_dialog_offer);
        showing = true;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //外部点击不关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        playVideo();
        bindViews();
        bindData();
    }

    public final void bindData() {
        // Uses the local price when non-empty, otherwise formatPrice, which joins symbol and value
        // without a space, so symbol S and value P give "SP".
        priceText.setText(TextUtils.isEmpty(productInfo.getLocalPrice()) ?
                formatPrice(productInfo.getCurrentPrice())
                : productInfo.getLocalPrice());
        // The promotion value is followed directly by the localized discount text.
        offerText.setText(productInfo.getPromotion() + BambuApp.appContext.getString(R.string.bambu_str_discount));
        diamondText.setText(String.valueOf(productInfo.getDiamond()));
        sendCountText.setText(BambuApp.appContext.getString(R.string.bambu_str_gift_some_dimonds,
                String.valueOf(productInfo.getBonus())));
    }

    public final String formatPrice(Long price) {
        String currency = AppUtils.getCurrencySymbol(this.productInfo.getCurrency());
        String value = AppUtils.formatPrice(price);
        return currency + value;
    }

    public final void playVideo() {
        Random random = new Random();

        JzStdAssert jzvd = findViewById(R.id.jzvd);
        int index = random.nextInt(2);
        jzvd.setUp(videoNames[index], "", 0, JZMediaSystemAssertFolder.class);
        Jzvd.setVideoImageDisplayType(2);

        // Looping is set and onStateComplete also calls replay, so playback restarts at the end.
        jzvd.jzDataSource.looping = true;

        jzvd.setStateCallBack(new JzStdAssert.StateCallback() {
            @Override
            public void onStateComplete() {
                jzvd.replay();
            }

            @Override
            public void onStateStart() {
            }

            @Override
            public void onStateError() {
            }
        });
        // Starting is posted to the view's message queue, so it runs after onCreate returns.
        jzvd.post(jzvd::startVideo);
    }

    public final void bindViews() {
        diamondText = findViewById(R.id.tv_count);
        sendCountText = findViewById(R.id.tv_send_count);
        offerText = findViewById(R.id.tv_offer);
        priceText = findViewById(R.id.tv_current_price);
        closeButton = findViewById(R.id.iv_close);

        // An empty click handler makes this view take the taps so they do not reach views beneath
        // it.
        findViewById(R.id.noneClick).setOnClickListener(v -> {
        });
        closeButton.setOnClickListener(this::onCloseClick);
        // Tapping the content area counts as a purchase.
        findViewById(R.id.v_content).setOnClickListener(this::onBuyClick);
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.close();
        }
        dismiss();
    }

    /**
     * Reports the purchase with this dialog's product and then dismisses; with no listener it only
     * dismisses.
     */
    private void onBuyClick(View v) {
        if (listener != null) {
            listener.onPurchase(productInfo);
        }
        dismiss();
    }

    public interface OfferListener {
        void onPurchase(BambuProductInfo productInfo);

        void close();
    }
}
