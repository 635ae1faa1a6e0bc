package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Reply to createCall and rejectCall; errorCode 0 means the call was created.
 */
public class BambuCallChannel {
    private int errorCode;
    private Long channelId;
    private String callerToken;
    private String calleeToken;

    public String getCalleeToken() {
        return calleeToken;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public Long getChannelId() {
        return channelId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
