/*
 * Binds the tip row of the chat list and passes its two buttons to the TipListener given at
 * construction: the open text calls onLoginClick and the close icon calls onDismiss. The bound
 * item's fields are not read. The views are looked up on every bind rather than kept in the
 * holder, which holds nothing of its own.
 */
package app.client.core.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.vip.FoloMsgChatFreeCount;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The tip row above a chat for users who may not send yet: one button opens the offer, the other
 * closes the tip.
 */
public class FreeCountTipProvider extends ItemViewBinder<FoloMsgChatFreeCount, FreeCountTipProvider.TipHolder> {

    private final TipListener listener;

    public FreeCountTipProvider(TipListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected TipHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TipHolder(inflater.inflate(R.layout.bambu_itm_message_free_count_tip, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TipHolder holder, @NonNull FoloMsgChatFreeCount item) {
        // Both click listeners are set on every bind, so rebinding replaces them instead of adding
        // more.
        holder.itemView.findViewById(R.id.tv_tip_open).setOnClickListener(v -> listener.onLoginClick());
        holder.itemView.findViewById(R.id.iv_tip_close).setOnClickListener(v -> listener.onDismiss());
    }

    public interface TipListener {
        void onLoginClick();

        void onDismiss();
    }

    public static class TipHolder extends RecyclerView.ViewHolder {
        public TipHolder(View itemView) {
            super(itemView);
        }
    }
}
