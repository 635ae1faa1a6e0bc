/*
 * Round-trips its one field through BambuMessageJson. The byte constructor restores the shared
 * extra and user and then reads resUrl, and encode writes them back under the same keys.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

import com.google.gson.JsonObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A recorded video the sender offers as a call; resUrl is the video to download.
 */
@MessageTag(value = "app:CallVideoMsg", flag = MessageTag.ISCOUNTED)
public class BambuCallVideoMessage extends MessageContent {
    private String resUrl;

    /**
     * The only constructor, so an instance comes only from received bytes.
     */
    public BambuCallVideoMessage(byte[] data) {
        JsonObject json = BambuMessageJson.read(data, this);
        resUrl = BambuMessageJson.string(json, "resUrl");
    }

    @Override
    public byte[] encode() {
        JsonObject json = BambuMessageJson.write(this);
        json.addProperty("resUrl", resUrl);
        return BambuMessageJson.bytes(json);
    }

    public String getResUrl() {
        return resUrl;
    }
}
