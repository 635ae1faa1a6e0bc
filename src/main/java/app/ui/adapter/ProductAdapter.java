/*
 * Lists purchasable products as selectable tiles showing bonus, price and diamond count, and
 * highlights the tile at selectedPosition. A tap only reports the tile's adapter position to
 * OnProductSelectedListener; the adapter never moves the selection itself. The owner must call
 * setSelectedPosition and rebind the affected rows for the highlight to change.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAdapter extends ItemViewBinder<BambuProductInfo, ProductAdapter.ProductHolder> {

    public OnProductSelectedListener listener;
    /**
     * Adapter position of the highlighted tile, shared by all rows. A value that matches no row,
     * such as -1, leaves every tile plain.
     */
    public int selectedPosition;

    public ProductAdapter(OnProductSelectedListener selectListener, int initialPosition) {
        super();
        listener = selectListener;
        selectedPosition = initialPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void onItemClick(ProductHolder holder, View v) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // one. The position is read at click time rather than captured at bind, so it stays
        // correct after rows shift.
        listener.onSelect(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, BambuProductInfo item) {
        // The bonus gets a leading plus sign; for example, 20 becomes "+20".
        holder.saleText.setText("+" + item.getBonus());

        String currency = AppUtils.getCurrencySymbol(item.getCurrency());
        String num = AppUtils.formatPrice(item.getCurrentPrice());
        // A non-empty local price string is used as is. Otherwise the symbol and the formatted
        // price are joined by a space; for example, "$" and "4.99" give "$ 4.99".
        String priceStr = item.getLocalPrice();
        if (TextUtils.isEmpty(priceStr)) {
            priceStr = String.format("%s %s", currency, num);
        }
        holder.priceText.setText(priceStr);
        holder.countText.setText(String.valueOf(item.getDiamond()));

        // Both branches set visibility, background and text color, so a recycled holder never
        // keeps the other state's look.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.chooseView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundResource(R.mipmap.bambu_ic_mock_chat_finish_diamond_choose_yes);
            holder.priceText.setTextColor(holder.priceText.getContext().getResources().getColor(R.color.bambuColorTv333333));
        } else {
            holder.chooseView.setVisibility(View.INVISIBLE);
            holder.itemLayout.setBackgroundResource(R.mipmap.bambu_ic_mock_chat_finish_diamond_choose_no);
            holder.priceText.setTextColor(holder.priceText.getContext().getResources().getColor(R.color.bambuColorWhite));
        }

        holder.itemLayout.setOnClickListener(v -> {
            onItemClick(holder, v);
        });
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.bambu_itm_mock_chat_finish_vip, parent, false);
        return new ProductHolder(itemView);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public View line;
        public TextView saleText;
        public View itemLayout;
        public View chooseView;
        public TextView countText;
        public TextView priceText;

        public ProductHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.v_line);
            saleText = itemView.findViewById(R.id.tv_sale);
            itemLayout = itemView.findViewById(R.id.lv_item);
            chooseView = itemView.findViewById(R.id.v_choose);
            countText = itemView.findViewById(R.id.tv_count);
            priceText = itemView.findViewById(R.id.tv_unitPrice);
        }
    }

    public interface OnProductSelectedListener {
        void onSelect(int position);
    }

}
