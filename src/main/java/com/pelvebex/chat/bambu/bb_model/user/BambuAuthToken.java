/*
 * Read-only holder of one access token; nothing here sets it.
 */
package com.pelvebex.chat.bambu.bb_model.user;

public class BambuAuthToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
