/*
 * Binds one VIP privilege row of the VIP centre from a BambuVipPrivilege: an icon from a drawable
 * resource id, a title and a subtitle. The binder keeps no state and handles no clicks, so these
 * rows are for display only. The holder looks up its three views once, when it is created, and
 * each bind only sets them.
 */
package app.client.core.base.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.vip.BambuVipPrivilege;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A VIP privilege of the VIP centre: icon, title and subtitle.
 */
public class VipPrivilegeViewBinder extends ItemViewBinder<BambuVipPrivilege, VipPrivilegeViewBinder.PrivilegeHolder> {

    @NonNull
    @Override
    protected PrivilegeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PrivilegeHolder(inflater.inflate(R.layout.bambu_itm_vip_privilege, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PrivilegeHolder holder, @NonNull BambuVipPrivilege item) {
        // getResourceId has to return a drawable id, because it goes straight to setImageResource.
        holder.iconView.setImageResource(item.getResourceId());
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
    }

    public static class PrivilegeHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView subtitleView;

        public PrivilegeHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
