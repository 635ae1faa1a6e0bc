package app.util;

import android.content.Context;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the texts of the official payment messages from the products of the signed-in user.
 */
public final class MessageTextFormatter {

    private static final Map<String, BambuProductInfo> PRODUCTS = new HashMap<>();

    /**
     * Indexes the diamond and VIP products by id; called once the basic data is stored.
     */
    public static void init() {
        PRODUCTS.clear();
        BambuProductInfoVo productInfo = BambuGlobalDataUtil.getInstance().getProductInfoVo();
        if (productInfo == null) {
            return;
        }
        index(productInfo.getDiamonds());
        index(productInfo.getVipMembers());
    }

    private static void index(List<BambuProductInfo> products) {
        if (products == null) {
            return;
        }
        for (BambuProductInfo product : products) {
            PRODUCTS.put(product.getProductId(), product);
        }
    }

    /**
     * The text of a payment message: type 0 a diamond purchase, 1 a VIP purchase, with the
     * product's own success text when it has one.
     */
    public static String format(Context context, Integer type, String productId) {
        BambuProductInfo product = PRODUCTS.get(productId);
        if (product != null && product.getPaySuccessfulTips() != null && !product.getPaySuccessfulTips().isEmpty()) {
            return product.getPaySuccessfulTips();
        }
        return context.getString(type == 0 ? R.string.bambu_str_pay_success_diamond : R.string.bambu_str_pay_success_vip);
    }
}
