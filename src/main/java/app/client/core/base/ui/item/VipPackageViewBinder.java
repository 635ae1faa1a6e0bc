/*
 * Shows one VIP package per row of the VIP centre: a title, a subtitle and a price line. The price
 * is the product's local price text when that is present; otherwise it is built from the currency
 * symbol and the formatted current price. A tap calls purchaseProduct on the activity given at
 * construction with the bound product, and the activity then runs the purchase.
 */
package app.client.core.base.ui.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.product_tool.BambuVipCenterAct;

import app.util.AppUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A VIP package of the VIP centre; a tap buys it through the centre.
 */
public class VipPackageViewBinder extends ItemViewBinder<BambuProductInfo, VipPackageViewBinder.PackageHolder> {

    /**
     * The binder keeps this reference for its whole lifetime, so it must not outlive the activity.
     */
    private final BambuVipCenterAct activity;

    public VipPackageViewBinder(BambuVipCenterAct activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected PackageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PackageHolder(inflater.inflate(R.layout.bambu_itm_vip_package, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PackageHolder holder, @NonNull BambuProductInfo item) {
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubTitle());
        // An empty or null local price falls back to the currency symbol, a space and the
        // formatted current price; any non-empty local price is shown as it is.
        holder.priceView.setText(TextUtils.isEmpty(item.getLocalPrice())
                ? AppUtils.getCurrencySymbol(item.getCurrency()) + " " + AppUtils.formatPrice(item.getCurrentPrice())
                : item.getLocalPrice());
        // The listener is set again on every bind, so a recycled row buys the product it now
        // shows.
        holder.itemView.setOnClickListener(v -> activity.purchaseProduct(item));
    }

    public static class PackageHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView priceView;

        public PackageHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
