/*
 * Built with setters for sending or from bytes on receipt. callStatus is stored as the int from
 * Status.getStatus, not as the enum, so readers compare it with those values.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

import com.google.gson.JsonObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * How a video call ended (callStatus, a {@link Status} value) and, once picked up, how long it lasted.
 */
@MessageTag(value = "app:VideoCallStatus", flag = MessageTag.ISCOUNTED)
public class BambuVideoCallStatusMessage extends MessageContent {
    private int callStatus;
    /**
     * A string, so its format is whatever the sender set; a missing key decodes to null.
     */
    private String duration;

    public BambuVideoCallStatusMessage() {
    }

    public BambuVideoCallStatusMessage(byte[] data) {
        JsonObject json = BambuMessageJson.read(data, this);
        // A missing callStatus decodes to 0, which matches no Status value.
        callStatus = BambuMessageJson.integer(json, "callStatus");
        duration = BambuMessageJson.string(json, "duration");
    }

    @Override
    public byte[] encode() {
        JsonObject json = BambuMessageJson.write(this);
        json.addProperty("callStatus", callStatus);
        json.addProperty("duration", duration);
        return BambuMessageJson.bytes(json);
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public enum Status {

        /**
         * No constant has 0, so a default or missing status never equals any of them.
         */
        PICK_UP(1), OTHER_HANG_UP(2), MY_HANG_UP(3), NOT_PICK_UP(4);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
