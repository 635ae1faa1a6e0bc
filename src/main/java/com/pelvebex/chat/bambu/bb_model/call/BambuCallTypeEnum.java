package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Call types sent as callType. A plain call is 0; the paid match is 2, the type the match
 * screen's record list filters on.
 */
public enum BambuCallTypeEnum {

    MATCH_PAID(2);

    private final int value;

    BambuCallTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
