package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuOrderParams;
import com.pelvebex.chat.bambu.bb_model.params.BambuReceiptParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuGPPaymentOrder;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentOrder;

import p.b0.o_2;
import p.b0.t;

public interface PaymentApi {

    @o_2("/pelvebex/bambu/create/order")
    h.b.f_2<BambuBaseBean<BambuPaymentOrder>> createOrder(@p.b0.a BambuOrderParams orderParams);

    @o_2("/pelvebex/bambu/submit/google-receipt")
    h.b.f_2<BambuBaseBean<Boolean>> submitGoogleReceipt(@p.b0.a BambuReceiptParams receiptParams);

    /**
     * Takes the BambuGPPaymentOrder model itself as the request object, not a params class.
     */
    @o_2("/pelvebex/bambu/report/google-order")
    h.b.f_2<BambuBaseBean<Boolean>> reportGoogleOrder(@p.b0.a BambuGPPaymentOrder paymentOrder);

    /**
     * Only call here that passes a single id key instead of a request object.
     */
    @p.b0.f_2("/pelvebex/bambu/report/trade")
    h.b.f_2<BambuBaseBean<Boolean>> reportTrade(@t("tradeId") Long tradeId);

}
