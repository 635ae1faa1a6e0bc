/*
 * Mutable pair of string identifiers, channelId and commonId, both null until their setters run;
 * nothing checks or links the two.
 */
package com.pelvebex.chat.bambu.bb_model.common;

public class BambuVideoWarringMessage {
    private String channelId;
    private String commonId;

    public String getChannelId() {
        return channelId;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }
}
