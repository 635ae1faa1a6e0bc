/*
 * ObjectBox stores each receipt as one row keyed by id, which ObjectBox assigns on put while it is
 * still 0; the order id, sign, receipt and trade order number are read back through getters.
 */
package com.pelvebex.chat.bambu.bb_model.params;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A purchase receipt to submit (submit/google-receipt), queued locally until it is sent.
 */
@Entity
public class BambuReceiptParams {
    @Id
    public long id;
    private String orderId;
    private String sign;
    private String receipt;
    private String tradeOrderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }
}
