/*
 * Carries JSON as plain text inside the message JSON. encode nests content as a string value, not
 * an object, so readers must parse it again themselves.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

import com.google.gson.JsonObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The assistant's question list; content is BambuQuestionAnswerVo JSON.
 */
@MessageTag(value = "app:QuestionAnswerMsg", flag = MessageTag.ISCOUNTED)
public class BambuQuestionAnswerMessage extends MessageContent {
    private String content;

    /**
     * Leaves content null; set it before encode or the key holds null.
     */
    public BambuQuestionAnswerMessage() {
    }

    public BambuQuestionAnswerMessage(byte[] data) {
        JsonObject json = BambuMessageJson.read(data, this);
        content = BambuMessageJson.string(json, "content");
    }

    @Override
    public byte[] encode() {
        JsonObject json = BambuMessageJson.write(this);
        json.addProperty("content", content);
        return BambuMessageJson.bytes(json);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
