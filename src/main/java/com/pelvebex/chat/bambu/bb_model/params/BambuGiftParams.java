package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of sendGift; channelId is set only for gifts sent during a call.
 */
public class BambuGiftParams {
    private Long channelId;
    private String giftId;
    private Long recvId;
    private String sign;

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
