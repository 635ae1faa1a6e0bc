/*
 * A write-only login request body with setters and no getters, so only a serializer reads the
 * fields. Each field starts null and stays null until set.
 */
package com.pelvebex.chat.bambu.bb_model.params;

public class BambuLoginParams {
    private Integer source;
    private String nickName;
    private String password;
    private String lang;
    private String token;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
