/*
 * Wrapper holding the list of available payment channels; the list stays null until it is set.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import java.util.List;

public class BambuPaymentChannelVo {
    private List<BambuPaymentChannel> channels;

    public List<BambuPaymentChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<BambuPaymentChannel> channels) {
        this.channels = channels;
    }
}
