/*
 * Binds avatar-frame entries in a multitype list. Each row shows level text, a progress bar with a
 * cost label, the avatar inside its frame, and a status button whose look depends on whether the
 * frame is reached and whether it is the selected one. Tapping a row passes the frame id to the
 * listener only when the frame is reached and not already selected. The adapter never changes
 * selectedId itself, so the caller must call setSelectedId and rebind before any row changes.
 */
package app.ui.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.user.BambuAvatarFrame;
import com.pelvebex.chat.bambu.module_bar.BambuSeekBar;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarFrameAdapter extends ItemViewBinder<BambuAvatarFrame, AvatarFrameAdapter.AvatarFrameHolder> {

    /**
     * Callback that receives the id of a reached, not yet selected frame the user tapped.
     */
    public interface OnFrameSelectListener {

        void onFrameSelected(String frameId);
    }

    /**
     * Id of the frame shown as worn, compared with each item's id on bind and on click; if it is
     * set to null, onFrameClick throws NullPointerException.
     */
    public String selectedId = "";
    public OnFrameSelectListener listener;

    public AvatarFrameAdapter(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The checks run in this order: tapping the worn frame does nothing, tapping an unreached
     * frame only shows a toast, and only after both pass is the listener told, if one is set.
     */
    private void onFrameClick(BambuAvatarFrame item, View view) {
        if (selectedId.equals(item.getAvatarFrameId())) {
            return;
        }

        if (!item.isArrive()) {
            AppUtils.showToast(R.string.bambu_str_level_not_reached);
            return;
        }

        if (listener == null) {
            return;
        }

        listener.onFrameSelected(item.getAvatarFrameId());
    }

    /**
     * Only stores the id; rows show the new selection only after the list is bound again.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(AvatarFrameHolder holder, BambuAvatarFrame item) {
        final Context context = holder.itemView.getContext();

        holder.levelView.setText(item.getLV());
        holder.seekBar.setCurrentPercent(item.getPercent());
        holder.seekBar.setCostContent(item.getCostMin() + "$");
        holder.iconView.setAvatar(item.getAvatar(), item.getAvatarFrameId());

        // A reached frame gets the highlighted background, elevation 5 and the accent level color;
        // an unreached one stays flat and uses the lock text color.
        if (item.isArrive()) {
            holder.itemLayout.setBackgroundResource(R.drawable.bambu_shape_corner_diamond_center_item_choose);
            holder.itemLayout.setElevation(5f);
            holder.statusView.setText(R.string.bambu_str_level_reached);
            holder.levelView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bambu_shape_corner_diamond_center_item_normal);
            holder.itemLayout.setElevation(0);
            holder.statusView.setText(R.string.bambu_str_level_not_reached);
            holder.levelView.setTextColor(context.getResources().getColor(R.color.bambu_color_dressed_text_lock));
        }

        // The status button has three states: worn (lock background, white text), reached but not
        // worn (apparel button), and not reached (lock background, unlock text). For example, a
        // reached frame whose id equals selectedId shows the worn state, because the selection
        // check comes first.
        if (item.getAvatarFrameId().equals(selectedId)) {
            holder.statusLayout.setBackgroundResource(R.drawable.bambu_dressed_color_lock);
            holder.replaceView.setText(R.string.bambu_str_appareling);
            holder.replaceView.setTextColor(context.getResources().getColor(R.color.bambuColorWhite));
        } else {
            if (item.isArrive()) {
                holder.statusLayout.setBackgroundResource(R.drawable.bambu_shape_dress_btn_60);
                holder.replaceView.setTextColor(context.getResources().getColor(R.color.bambuColorTv333333));
                holder.replaceView.setText(R.string.bambu_str_apparel);
            } else {
                holder.statusLayout.setBackgroundResource(R.drawable.bambu_dressed_color_lock);
                holder.replaceView.setTextColor(context.getResources().getColor(R.color.bambu_color_dressed_text_lock));
                holder.replaceView.setText(R.string.bambu_str_my_dress_unlock);
            }
        }

        // The listener is set again on each bind so a recycled holder always acts on the item it
        // was last bound to.
        holder.itemView.setOnClickListener(v -> onFrameClick(item, v));
    }

    @Override
    public AvatarFrameHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_item_my_dress, parent, false);
        return new AvatarFrameHolder(view);
    }

    /**
     * Caches the row's views, looked up once from the inflated bambu_item_my_dress layout.
     */
    public static class AvatarFrameHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public BambuHeadImageView iconView;
        public TextView levelView;
        public BambuSeekBar seekBar;
        public LinearLayout statusLayout;
        public TextView statusView;
        public TextView replaceView;

        public AvatarFrameHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_bg);
            seekBar = itemView.findViewById(R.id.seekBar_id);
            statusLayout = itemView.findViewById(R.id.status_bg);
            levelView = itemView.findViewById(R.id.level_text);
            iconView = itemView.findViewById(R.id.level_icon);
            statusView = itemView.findViewById(R.id.status_text);
            replaceView = itemView.findViewById(R.id.replace_text);
        }
    }
}
