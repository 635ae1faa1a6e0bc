/*
 * Binds payment-channel rows: the channel name, an icon loaded from its URL, the bonus text and
 * the price on the buy button. Tapping the row reports the channel id and method code to the
 * listener set with setListener. bonusBase is fixed per adapter and is added to each channel's own
 * bonus.
 */
package app.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannel;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PaymentChannelAdapter extends ItemViewBinder<BambuPaymentChannel, PaymentChannelAdapter.PaymentChannelHolder> {
    public OnChannelSelectListener listener;
    /**
     * Added to each channel's bonus in the gift text; with bonusBase 100 and a channel bonus of
     * 20, "120" fills bambu_str_gift_some_dimonds.
     */
    public final int bonusBase;

    public PaymentChannelAdapter(int bonusBase) {
        this.bonusBase = bonusBase;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public PaymentChannelAdapter setListener(OnChannelSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * When no listener is set, taps on the row do nothing.
     */
    private void notifyChannelSelected(BambuPaymentChannel channel, View anchorView) {
        if (listener == null) {
            return;
        }
        listener.onChannelSelected(channel.getChannelId(), channel.getMethodCode());
    }

    @Override
    public void onBindViewHolder(PaymentChannelHolder holder, BambuPaymentChannel item) {
        final Context context = holder.itemView.getContext();
        holder.nameView.setText(item.getName());
        BambuImageLoadUtil.loadImageUrl(context, item.getIconUrl(), holder.iconView);
        holder.itemLayout.setOnClickListener(v -> notifyChannelSelected(item, v));
        holder.giftView.setText(context.getString(R.string.bambu_str_gift_some_dimonds,
                String.valueOf(bonusBase + item.getBonus())));

        //没有本地价格时：货币符号+价格
        String priceTxt = item.getLocalPrice();
        // With no local price, the text becomes the currency symbol and the formatted current
        // price joined by one space.
        if (TextUtils.isEmpty(priceTxt)) {
            String amountTxt = AppUtils.formatPrice(item.getCurrentPrice());
            priceTxt = String.format("%s %s", AppUtils.getCurrencySymbol(item.getCurrency()), amountTxt);
        }
        holder.buyButton.setText(priceTxt);
        //价格文本较长时缩小字号
        holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, priceTxt.length() > 12 ? 12 : 14);
    }

    @Override
    public PaymentChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_itm_dialog_choose_pay_channel_name, parent, false);
        return new PaymentChannelHolder(view);
    }

    public interface OnChannelSelectListener {

        void onChannelSelected(String channelId, String methodCode);
    }

    /**
     * Caches the row's views, looked up once from the bambu_itm_dialog_choose_pay_channel_name
     * layout.
     */
    public static class PaymentChannelHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public TextView giftView;
        public TextView buyButton;
        public ImageView iconView;
        public TextView nameView;

        public PaymentChannelHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.lv_item);
            giftView = itemView.findViewById(R.id.tv_gift);
            buyButton = itemView.findViewById(R.id.btn_buy);
            iconView = itemView.findViewById(R.id.iv_channelIcon);
            nameView = itemView.findViewById(R.id.tv_channelName);
        }
    }
}
