package com.pelvebex.chat.bambu.bb_model.home;

/**
 * Do-not-disturb change posted on "bb_change_disturb_mode": the type and the status (1 on, 0 off),
 * as changeDontDisturb sends them.
 */
public class BambuFlashDisturb {
    private final int dontType;
    private final int dontDisturb;

    public BambuFlashDisturb(int dontType, int dontDisturb) {
        this.dontType = dontType;
        this.dontDisturb = dontDisturb;
    }
}
