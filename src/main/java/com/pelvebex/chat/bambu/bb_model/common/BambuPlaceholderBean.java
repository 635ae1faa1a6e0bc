/*
 * Holds a height, which the only constructor requires and which can be changed later, plus tips
 * text that stays null until setTips.
 */
package com.pelvebex.chat.bambu.bb_model.common;

public class BambuPlaceholderBean {
    private int height;
    private String tips;

    public BambuPlaceholderBean(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getTips() {
        return tips;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
