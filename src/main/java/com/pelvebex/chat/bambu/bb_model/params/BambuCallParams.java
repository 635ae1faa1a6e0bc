/*
 * A request body set only through setters. Every field is boxed, so fields left unset stay null
 * rather than 0.
 */
package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of createCall; callType 0 is a plain call.
 */
public class BambuCallParams {
    private Long calleeId;
    private Integer callerRole;
    private Integer callType;

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }
}
