package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Reply to completeCall: diamonds charged, call length in seconds and the balance left.
 */
public class BambuCallDetail {
    private Integer callDiamond;
    private long duration;
    private Long balance;

    public Long getBalance() {
        return balance;
    }

    public Integer getCallDiamond() {
        return callDiamond;
    }

    public long getDuration() {
        return duration;
    }
}
