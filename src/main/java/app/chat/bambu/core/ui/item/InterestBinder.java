/*
 * Binds each interest chip of a RecyclerView list. A checked chip uses the item's own background
 * and text colour, and an unchecked one uses a shared grey style. A tap flips the item's check
 * flag in place, asks the adapter to rebind that position so the new style shows, and then runs
 * the onToggle callback given at construction.
 */
package app.chat.bambu.core.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.user.BambuSettingInterest;

import me.drakeet.multitype.ItemViewBinder;

/**
 * An interest chip of the interest editor: a tap checks or unchecks it, then runs onToggle.
 */
public class InterestBinder extends ItemViewBinder<BambuSettingInterest, InterestBinder.InterestHolder> {

    /**
     * Runs after every toggle, once the flag has changed and the row refresh has been requested.
     */
    private final Runnable onToggle;

    public InterestBinder(Runnable onToggle) {
        this.onToggle = onToggle;
    }

    @NonNull
    @Override
    protected InterestHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new InterestHolder(inflater.inflate(R.layout.bambu_itm_setting_interest, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull InterestHolder holder, @NonNull BambuSettingInterest item) {
        holder.interestView.setText(item.getInterest());
        if (item.isCheck()) {
            // getNormalIcon and getNormalColor are resource ids read from each item, so each
            // interest can have its own checked look.
            holder.interestView.setBackgroundResource(item.getNormalIcon());
            holder.interestView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.getNormalColor()));
        } else {
            holder.interestView.setBackgroundResource(R.drawable.bambu_shape_interest_unchecked);
            holder.interestView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.bambuColorTv999999));
        }
        // The listener is set again on every bind and captures this item, so a recycled holder
        // toggles the item it currently shows.
        holder.itemView.setOnClickListener(v -> {
            item.setCheck(!item.isCheck());
            // The new style appears only through this rebind; changing the flag alone does not
            // touch the views.
            getAdapter().notifyItemChanged(holder.getAdapterPosition());
            onToggle.run();
        });
    }

    public static class InterestHolder extends RecyclerView.ViewHolder {

        public final TextView interestView;

        public InterestHolder(View itemView) {
            super(itemView);
            interestView = itemView.findViewById(R.id.tv_interest);
        }
    }
}
