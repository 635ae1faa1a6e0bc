/*
 * One selectable row: an icon and a color as int ids, an interest label, and a check flag. All
 * four fields can be changed freely through setters, with no checks. A new row starts unchecked,
 * with both ints at 0.
 */
package com.pelvebex.chat.bambu.bb_model.user;

/**
 * One row of the interest editor; normalIcon and normalColor are resource ids.
 */
public class BambuSettingInterest {
    private int normalIcon;
    private int normalColor;
    private String interest;
    /**
     * Starts false; setCheck is the only way to toggle it, and nothing here clears other rows.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public String getInterest() {
        return interest;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }
}
