/*
 * Names the preference keys, each with identical name and desc strings, plus the two string values
 * a do-not-disturb preference can hold.
 */
package com.pelvebex.chat.bambu.bb_model.enums.common;

public enum BambuPreferenceEnum {

    CHAT_TOPIC("chat_topic", "chat_topic"), // 聊天主题
    DONT_DISTURB("dont_disturb", "dont_disturb"), // 免打扰
    FEED_BACK("feed_back", "feed_back"),
    USER_COMPLAINT("user_complaint", "user_complaint");

    public static final String DONT_DISTURB_VALUE_CLOSED = "closed";
    public static final String DONT_DISTURB_VALUE_OPENED = "opened";

    /**
     * getName returns this lowercase key, while the inherited name() still gives the constant
     * name, for example CHAT_TOPIC.
     */
    private final String name;
    private final String desc;

    BambuPreferenceEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
