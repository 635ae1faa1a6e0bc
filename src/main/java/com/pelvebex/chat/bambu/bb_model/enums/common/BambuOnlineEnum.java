/*
 * Maps integer presence codes to ONLINE at 0, BUSY at 1 and OFFLINE at 2.
 */
package com.pelvebex.chat.bambu.bb_model.enums.common;

public enum BambuOnlineEnum {

    ONLINE(0), BUSY(1), OFFLINE(2);

    private final int value;

    BambuOnlineEnum(int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose code matches, so 1 gives BUSY; any code outside 0 to 2 throws
     * IllegalArgumentException.
     */
    public static BambuOnlineEnum valueOf(int value) {
        for (BambuOnlineEnum onlineEnum : BambuOnlineEnum.values()) {
            if (onlineEnum.value == value) {
                return onlineEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }

}
