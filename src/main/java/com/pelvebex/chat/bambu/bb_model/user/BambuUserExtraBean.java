/*
 * Holds a user's intro text, a birthday as a Long and a list of topic strings, with plain getters
 * and setters.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import java.util.List;

public class BambuUserExtraBean  {
    private String intro;
    private Long birthday;
    private List<String> topics;
    public Long getBirthday() {
        return birthday;
    }
    public String getIntro() {
        return intro;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * object.
     */
    public List<String> getTopics() {
        return topics;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
