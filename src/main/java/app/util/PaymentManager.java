/*
 * Starts a payment for one product. It fills the order parameters, shows a loading dialog, creates
 * the order through PaymentApi on a background thread and handles the reply on the main thread. A
 * good reply with data opens the web payment page with its channel name and URL. An invalid token
 * asks the user to sign in again, and any other reply shows the server's message.
 */
package app.util;

import android.app.Activity;

import com.pelvebex.chat.bambu.activity.BambuWebViewAct;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.params.BambuOrderParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.PaymentApi;
import app.dialog.LoadingDialog;
import app.dialog.NormalDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays for a product: creates the order on the server for the chosen channel and country, then
 * opens the order's payment page. The server tells the app of a completed payment by an official
 * message.
 */
public final class PaymentManager {

    private static final PaymentManager INSTANCE = new PaymentManager();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void startPay(Activity activity, BambuProductInfo product, String channelId, String methodCode, String country) {
        BambuOrderParams params = new BambuOrderParams();
        params.setProductId(product.getProductId());
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setCountry(country);
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // The request runs on the io scheduler and its result is observed on the main thread,
        // because the dialog, toast and activity start that follow touch the UI.
        BambuRetrofitUtil.getRetrofit().create(PaymentApi.class).createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Both callbacks close the dialog first, so it is closed after a reply and
                    // after an error alike.
                    AppUtils.dismissDialog(loadingDialog);
                    if (result.responseOk() && result.getData() != null) {
                        BambuWebViewAct.start(result.getData().getChannelName(), result.getData().getPageUrl());
                    } else if (result.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        NormalDialog.showReLoginDialog(activity);
                    } else {
                        AppUtils.showToast(result.getMsg());
                    }
                }, error -> AppUtils.dismissDialog(loadingDialog));
    }
}
