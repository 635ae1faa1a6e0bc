/*
 * Pairs an interest text with an int index. Both fields can be changed freely and start as null
 * and 0.
 */
package com.pelvebex.chat.bambu.bb_model.user;

public class BambuInterestTopicBean {
    private int index;
    private String content;

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
