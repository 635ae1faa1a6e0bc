/*
 * Holds the result of sending one gift: the gift id, the user-consumed amount and the anchor
 * income. Every field is boxed and stays null until set.
 */
package com.pelvebex.chat.bambu.bb_model.gift;

public class BambuGiftSendBean {

    private Integer anchorIncome;

    private String giftId;

    private Integer userConsumed;

    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public String getGiftId() {
        return giftId;
    }

    public Integer getUserConsumed() {
        return userConsumed;
    }

    public void setAnchorIncome(Integer anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setUserConsumed(Integer userConsumed) {
        this.userConsumed = userConsumed;
    }
}
