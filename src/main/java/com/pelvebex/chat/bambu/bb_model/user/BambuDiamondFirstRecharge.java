package com.pelvebex.chat.bambu.bb_model.user;

import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;

/**
 * Reply to loadDiamondFirstBuying: whether the first-recharge offer is open, and its product.
 */
public class BambuDiamondFirstRecharge {
    private boolean firstRecharge;
    private BambuProductInfo product;

    public boolean isFirstRecharge() {
        return firstRecharge;
    }

    public BambuProductInfo getProduct() {
        return product;
    }
}
