/*
 * Maps gender codes to constants with a lowercase label: 0 is FEMALE and 1 is MALE.
 */
package com.pelvebex.chat.bambu.bb_model.enums.user;

public enum BambuGenderEnum {

    FEMALE(0, "female"),
    MALE(1, "male");

    private final int value;
    private final String desc;

    BambuGenderEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Searches both constants for the code; anything other than 0 or 1 throws
     * IllegalArgumentException rather than returning null.
     */
    public static BambuGenderEnum valueOf(int value) {
        for (BambuGenderEnum genderEnum : BambuGenderEnum.values()) {
            if (genderEnum.value == value) {
                return genderEnum;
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
