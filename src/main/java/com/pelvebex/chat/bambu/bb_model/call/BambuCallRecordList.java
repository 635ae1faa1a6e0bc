/*
 * Wraps one page of call history; the list is null when the reply omits it.
 */
package com.pelvebex.chat.bambu.bb_model.call;

import java.util.List;

public class BambuCallRecordList {
    private List<BambuCallRecord> callRecords;

    public List<BambuCallRecord> getCallRecords() {
        return callRecords;
    }
}
