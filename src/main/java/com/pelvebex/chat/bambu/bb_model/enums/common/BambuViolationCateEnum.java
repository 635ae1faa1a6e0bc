/*
 * Groups two violation category enums under one holder class. Content uses ids 2001 to 2005 and
 * User uses ids 1001 to 1005, each with the same five category names. Only Content offers a lookup
 * from id to constant.
 */
package com.pelvebex.chat.bambu.bb_model.enums.common;

public class BambuViolationCateEnum {

    public enum Content {

        PORNOGRAPHY("2001", "PORNOGRAPHY"),
        VIOLENCE("2002", "VIOLENCE"),
        VERBAL_ATTACK("2003", "VERBAL_ATTACK"),
        FRAUD("2004", "FRAUD"),
        OTHER("2005", "OTHER");

        private final String cateId;
        private final String desc;

        Content(String cateId, String desc) {
            this.cateId = cateId;
            this.desc = desc;
        }

        /**
         * Calls equals on each constant's id with the argument, so a null argument matches nothing
         * and throws IllegalArgumentException, as does a User id such as 1001.
         */
        public static Content cateIdOf(String cateId) {
            for (Content content : Content.values()) {
                if (content.cateId.equals(cateId)) {
                    return content;
                }
            }
            throw new IllegalArgumentException("No matching constant for [" + cateId + "]");
        }

        public String getCateId() {
            return cateId;
        }

        public String getDesc() {
            return desc;
        }
    }

    public enum User {

        PORNOGRAPHY("1001", "PORNOGRAPHY"),
        VIOLENCE("1002", "VIOLENCE"),
        VERBAL_ATTACK("1003", "VERBAL_ATTACK"),
        FRAUD("1004", "FRAUD"),
        OTHER("1005", "OTHER");

        private final String cateId;
        private final String desc;

        User(String cateId, String desc) {
            this.cateId = cateId;
            this.desc = desc;
        }

        public String getCateId() {
            return cateId;
        }

        public String getDesc() {
            return desc;
        }
    }

}
