package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of PaymentApi.createOrder: the product, and the channel, method and country it is paid by.
 */
public class BambuOrderParams {
    private String productId;
    private String channelId;
    private String methodCode;
    private String country;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
