/*
 * Shows the list's empty-state layout and reports taps on its image to an EmptyClickListener given
 * at construction. Binding only wires the click; the view uses nothing from the BambuEmptyViewBean
 * item.
 */
package app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyViewDelegate extends ItemViewBinder<BambuEmptyViewBean, EmptyViewDelegate.EmptyHolder> {

    public final EmptyClickListener listener;

    public interface EmptyClickListener {
        void onEmptyClick();
    }

    public EmptyViewDelegate(EmptyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EmptyHolder holder, BambuEmptyViewBean uiItem) {
        // Every tap goes through handleClick, which checks the listener for null first, so a
        // delegate built with null ignores taps.
        holder.emptyImage.setOnClickListener(this::handleClick);
    }

    private void handleClick(View view) {
        if (listener != null) {
            listener.onEmptyClick();
        }
    }

    @Override
    public EmptyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.bambu_lyt_empty_view, parent, false);
        return new EmptyHolder(root);
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public ImageView emptyImage;

        public EmptyHolder(View itemView) {
            super(itemView);
            emptyImage = itemView.findViewById(R.id.iv_empty);
        }
    }
}
