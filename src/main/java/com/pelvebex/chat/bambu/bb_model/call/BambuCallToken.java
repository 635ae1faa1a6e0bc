package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Reply to renewToken; expireTs is the number of seconds the call can still run.
 */
public class BambuCallToken {
    private int expireTs;
    private String token;

    public int getExpireTs() {
        return expireTs;
    }

    public String getToken() {
        return token;
    }
}
