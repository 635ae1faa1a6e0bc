/*
 * Binds each BambuCountryBean of a MultiType list to a row showing its local name. setListener
 * stores the click listener together with the selected country's name. onBindViewHolder compares
 * that name with each item to set the row's selected state.
 */
package app.ui.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A country of the payment country picker; the selected one is marked.
 */
public class CountryItemBinder extends ItemViewBinder<BambuCountryBean, CountryItemBinder.CountryHolder> {

    public interface OnCountrySelectListener {
        void onCountrySelected(int position, BambuCountryBean item);
    }

    private OnCountrySelectListener listener;
    private String selectedName;

    public void setListener(OnCountrySelectListener listener, String selectedName) {
        this.listener = listener;
        this.selectedName = selectedName;
    }

    @NonNull
    @Override
    protected CountryHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CountryHolder(inflater.inflate(R.layout.bambu_itm_select_country, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CountryHolder holder, @NonNull BambuCountryBean item) {
        holder.nameView.setText(item.getLocalName());
        // Matches on the item's name, not its local name. A null selectedName marks no row, and a
        // new selection shows only after rows are bound again.
        holder.nameView.setSelected(item.getName().equals(selectedName));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it follows moves made since binding. It can
                // be RecyclerView.NO_POSITION while the row is being removed.
                listener.onCountrySelected(holder.getAdapterPosition(), item);
            }
        });
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public CountryHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_country);
        }
    }
}
