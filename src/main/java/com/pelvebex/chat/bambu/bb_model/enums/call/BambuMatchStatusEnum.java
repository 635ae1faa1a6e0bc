/*
 * Maps the integer match status codes 0, 1 and 2 to constants and back.
 */
package com.pelvebex.chat.bambu.bb_model.enums.call;

public enum BambuMatchStatusEnum {

    FREE(0), SUPPORTED(1), UNSUPPORTED(2);

    private final int value;

    BambuMatchStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) with a linear scan by code, so a code such as 5
     * throws IllegalArgumentException instead of returning null.
     */
    public static BambuMatchStatusEnum valueOf(int value) {
        for (BambuMatchStatusEnum matchStatusEnum : BambuMatchStatusEnum.values()) {
            if (matchStatusEnum.value == value) {
                return matchStatusEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}
