/*
 * Reports a successful payment to Adjust and to Facebook App Events, then posts the order id on a
 * LiveEventBus channel. When ThemeUtil.reportDisabled is set, both SDK calls are skipped, but the
 * bus post still happens. The Adjust event needs Adjust to be enabled and a non-null
 * payAmountLong. The Facebook purchase needs a non-null fbAmount. One static AppEventsLogger is
 * built from BambuApp.appContext when the class loads, so that context must already be set by
 * then.
 */
package app.analytics;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.facebook.appevents.AppEventsLogger;
import app.util.AppUtils;
import app.util.ThemeUtil;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * 统一上报支付成功的第三方统计事件（Adjust + Facebook App Events）。
 */
public final class PaymentReporter {

    // Adjust 付款事件 token
    private static final String BB_ADJUST_EVENT_PAYMENT = "YOUR_ADJUST_EVENT_TOKEN";
    // 上报后通过 LiveEventBus 发出的事件 key
    private static final String BB_FB_EVENT_PAYMENT = "bb_af_fb_event_reported";

    /**
     * Created once, during class initialisation, and shared by every call to reportPayment.
     */
    public static final AppEventsLogger eventLogger =
            AppEventsLogger.newLogger(BambuApp.appContext);

    /**
     * 付款成功后上报。
     *
     * @param fbAmount       Facebook 上报金额，可空
     * @param id             订单号
     * @param payAmountLong  实际支付金额（分），用于 Adjust revenue
     * @param currency       货币码
     */
    public static void reportPayment(
            Long fbAmount,
            Long id,
            String payChannel,
            String productId,
            String contentType,
            Long payAmountLong,
            String currency) {
        // Turning reporting off only skips the two SDKs; listeners on the bus still receive the
        // order id below.
        if (!ThemeUtil.reportDisabled) {
            // Adjust 付款事件
            if (Adjust.isEnabled() && payAmountLong != null) {
                AdjustEvent adjustEvent = new AdjustEvent(BB_ADJUST_EVENT_PAYMENT);
                // payAmountLong is in cents, so dividing by 100.0 gives currency units; for
                // example, 1999 becomes 19.99.
                adjustEvent.setRevenue(payAmountLong.longValue() / 100.0d, currency);
                adjustEvent.setOrderId(String.valueOf(id));
                Adjust.trackEvent(adjustEvent);
            }

            // Facebook 事件
            if (fbAmount != null) {
                Bundle params = new Bundle();
                params.putString("fb_payment_channel", payChannel);
                params.putString("fb_market_code", "google");
                params.putString("fb_content_type", contentType);
                params.putString("fb_content_id", productId);
                // The amount string from formatAmount must parse as a plain decimal for
                // BigDecimal. Currency.getInstance needs a valid ISO 4217 code and throws on an
                // unknown code.
                eventLogger.logPurchase(new BigDecimal(formatAmount(fbAmount)), Currency.getInstance(currency), params);
            }
        }

        if (id != null) {
            // Runs whether or not any SDK call was made; the only thing that skips it is a null
            // id.
            LiveEventBus.get(BB_FB_EVENT_PAYMENT).post(id);
        }
    }

    /** 委托给 AppUtils 格式化金额。 */
    public static String formatAmount(Long amount) {
        return AppUtils.formatPrice(amount);
    }
}
