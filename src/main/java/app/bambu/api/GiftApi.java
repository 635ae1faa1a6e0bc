/*
 * Sends a gift by posting a BambuGiftParams body to one endpoint. The returned Observable emits a
 * BambuBaseBean carrying BambuGiftSendBean once it is subscribed.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftSendBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuGiftParams;

import retrofit2.http.POST;
import io.reactivex.Observable;
import retrofit2.http.Body;

public interface GiftApi {

    /**
     * 发送礼物
     */
    @POST("/pelvebex/bambu/gift/send")
    Observable<BambuBaseBean<BambuGiftSendBean>> sendGift(@Body BambuGiftParams giftParams);


}
