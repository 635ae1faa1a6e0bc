package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftSendBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuGiftParams;

import p.b0.o_2;

/**
 * All gift fields travel in one BambuGiftParams object, not as separate keys.
 */
public interface GiftApi {

    /**
     * 发送礼物
     */
    @o_2("/pelvebex/bambu/gift/send")
    h.b.f_2<BambuBaseBean<BambuGiftSendBean>> sendGift(@p.b0.a BambuGiftParams giftParams);


}
