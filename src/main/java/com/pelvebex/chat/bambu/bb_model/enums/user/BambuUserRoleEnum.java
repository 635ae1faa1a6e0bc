/*
 * Maps user role codes to ANCHOR at 0 and COMMON at 1, each with an uppercase label equal to its
 * constant name.
 */
package com.pelvebex.chat.bambu.bb_model.enums.user;

public enum BambuUserRoleEnum {

    ANCHOR(0, "ANCHOR"),
    COMMON(1, "COMMON");

    private final int value;
    private final String desc;

    BambuUserRoleEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Returns the matching role, so 1 yields COMMON; an unknown code throws
     * IllegalArgumentException rather than falling back to a default.
     */
    public static BambuUserRoleEnum valueOf(int value) {
        for (BambuUserRoleEnum userRoleEnum : BambuUserRoleEnum.values()) {
            if (userRoleEnum.value == value) {
                return userRoleEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
