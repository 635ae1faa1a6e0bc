package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Reply to matchStart; errorCode 0 means a partner was found.
 */
public class BambuCallMatchVo {
    private int errorCode;
    private String calleeAvatar;
    private String calleeNickName;
    private int calleeAge;

    public int getCalleeAge() {
        return calleeAge;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public String getCalleeNickName() {
        return calleeNickName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
