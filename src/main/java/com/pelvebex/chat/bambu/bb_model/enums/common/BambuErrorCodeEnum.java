/*
 * Pairs each numeric error code with the message shown for it. The codes are neither ordered nor
 * contiguous, and no lookup by code exists here, so callers compare getCode against a received
 * code themselves.
 */
package com.pelvebex.chat.bambu.bb_model.enums.common;

public enum BambuErrorCodeEnum {

    CALL_RECORD_REPEAT_ERROR(5105, "You have created a call, Please try again later"),
    LOGIN_AREA_NOT_OPEN(404, "This service isn't available in your location"),
    TOKEN_INVALID(5001, "token invalid, please relogin"),
    DUPLICATE_NICKNAME(5103, "duplicate nickname, please change one"),
    CALL_USER_BUSY_NOW(5104, "The user you contacted is busy now"),
    CALL_NOT_SUPPORT_COMMON_COMMON(5107, "Can't talk between general users"),
    ACCOUNT_OR_PASSWORD_ERROR(5404, "account or password error"),
    NOT_VIP(5100, "You are not a VIP member"),
    BALANCE_NOT_ENOUGH(5102, "diamonds not enough");


    BambuErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Declared after the constructor, but final and set exactly once per constant.
     */
    private final int code;
    private final String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
