package app.chat.main.core.pay;

import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Payment channels already loaded, per key (country and product), for this run of the app.
 */
public final class PaymentChannelCache {

    private static final PaymentChannelCache INSTANCE = new PaymentChannelCache();

    private final ConcurrentHashMap<String, List<BambuPaymentChannel>> channels = new ConcurrentHashMap<>();

    public static PaymentChannelCache getInstance() {
        return INSTANCE;
    }

    public List<BambuPaymentChannel> getChannels(String key) {
        return channels.get(key);
    }

    public void putChannels(String key, List<BambuPaymentChannel> list) {
        channels.put(key, list);
    }
}
