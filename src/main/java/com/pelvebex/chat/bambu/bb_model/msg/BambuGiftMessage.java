/*
 * Gift messages are built either empty and then filled by setters, or from bytes. Both paths go
 * through BambuMessageJson with the same four keys, so encode and decode agree.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

import com.google.gson.JsonObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in chat; diamond is the gift's price.
 */
@MessageTag(value = "app:GiftMsg", flag = MessageTag.ISCOUNTED)
public class BambuGiftMessage extends MessageContent {
    private String giftId;
    /**
     * Primitive; a decoded message without diamond gets 0 from BambuMessageJson.integer.
     */
    private int diamond;
    private String imageUrl;
    private String giftName;

    /**
     * Leaves the strings null and diamond 0 until the setters fill them before encode.
     */
    public BambuGiftMessage() {
    }

    public BambuGiftMessage(byte[] data) {
        JsonObject json = BambuMessageJson.read(data, this);
        giftId = BambuMessageJson.string(json, "giftId");
        diamond = BambuMessageJson.integer(json, "diamond");
        imageUrl = BambuMessageJson.string(json, "imageUrl");
        giftName = BambuMessageJson.string(json, "giftName");
    }

    @Override
    public byte[] encode() {
        JsonObject json = BambuMessageJson.write(this);
        json.addProperty("giftId", giftId);
        json.addProperty("diamond", diamond);
        json.addProperty("imageUrl", imageUrl);
        json.addProperty("giftName", giftName);
        return BambuMessageJson.bytes(json);
    }

    /**
     * Only imageUrl has a getter; the other fields are written and read only through encode and
     * the byte constructor.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
