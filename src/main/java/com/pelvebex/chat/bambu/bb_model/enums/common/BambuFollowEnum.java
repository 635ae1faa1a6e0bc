/*
 * Maps the integer follow codes to two constants, with FOLLOW as 0 and UNFOLLOW as 1.
 */
package com.pelvebex.chat.bambu.bb_model.enums.common;

/**
 * 枚举关注
 */
public enum BambuFollowEnum {

    FOLLOW(0), UNFOLLOW(1);

    private final int value;

    BambuFollowEnum(int value) {
        this.value = value;
    }

    /**
     * Scans both constants by code; any value other than 0 or 1 throws IllegalArgumentException.
     */
    public static BambuFollowEnum valueOf(int value) {
        for (BambuFollowEnum followEnum : BambuFollowEnum.values()) {
            if (followEnum.value == value) {
                return followEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}
