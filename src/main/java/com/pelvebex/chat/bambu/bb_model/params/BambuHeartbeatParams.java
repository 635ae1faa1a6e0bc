/*
 * A write-only heartbeat request body; its boxed fields stay null until their setters run.
 */
package com.pelvebex.chat.bambu.bb_model.params;

public class BambuHeartbeatParams {
    private Integer role;
    private Integer online;
    private String appInfo;

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
