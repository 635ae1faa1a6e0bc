/*
 * Its one constructor takes bytes, so instances are decoded only from received data. encode writes
 * uri and duration back under the same keys the constructor reads.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

import android.net.Uri;

import com.google.gson.JsonObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A voice message the server sends on a user's behalf; duration in seconds.
 */
@MessageTag(value = "app:SystemVoiceMsg", flag = MessageTag.ISCOUNTED)
public class BambuSystemVoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public BambuSystemVoiceMessage(byte[] data) {
        JsonObject json = BambuMessageJson.read(data, this);
        String uriText = BambuMessageJson.string(json, "uri");
        // The URI travels as text; a missing value stays null rather than being parsed.
        uri = uriText == null ? null : Uri.parse(uriText);
        // A missing duration gives 0 seconds.
        duration = BambuMessageJson.integer(json, "duration");
    }

    @Override
    public byte[] encode() {
        JsonObject json = BambuMessageJson.write(this);
        json.addProperty("uri", uri == null ? null : uri.toString());
        json.addProperty("duration", duration);
        return BambuMessageJson.bytes(json);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }
}
