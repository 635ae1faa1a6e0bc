package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Reply to matchInit; status is a BambuMatchStatusEnum value.
 */
public class BambuInitMatchVo {
    private int status;
    private Integer chargePerMin;

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public int getStatus() {
        return status;
    }
}
