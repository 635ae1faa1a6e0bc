/*
 * Carries payment requests to the server: creating an order, submitting a Google receipt,
 * reporting a Google order, and reporting a trade by id.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuOrderParams;
import com.pelvebex.chat.bambu.bb_model.params.BambuReceiptParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuGPPaymentOrder;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentOrder;

import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;

public interface PaymentApi {

    @POST("/pelvebex/bambu/create/order")
    Observable<BambuBaseBean<BambuPaymentOrder>> createOrder(@Body BambuOrderParams orderParams);

    /**
     * The receipt and order-report calls post body objects and get back only a Boolean in
     * BambuBaseBean, so the caller learns success or failure but no order data.
     */
    @POST("/pelvebex/bambu/submit/google-receipt")
    Observable<BambuBaseBean<Boolean>> submitGoogleReceipt(@Body BambuReceiptParams receiptParams);

    @POST("/pelvebex/bambu/report/google-order")
    Observable<BambuBaseBean<Boolean>> reportGoogleOrder(@Body BambuGPPaymentOrder paymentOrder);

    /**
     * reportTrade is the only GET here and sends tradeId as a query parameter; a null tradeId is
     * omitted from the URL.
     */
    @GET("/pelvebex/bambu/report/trade")
    Observable<BambuBaseBean<Boolean>> reportTrade(@Query("tradeId") Long tradeId);

}
