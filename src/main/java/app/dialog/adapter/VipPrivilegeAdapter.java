/*
 * Turns a list of BambuVipPrivilege items into banner pages. onCreateHolder inflates one page view
 * and wraps it in a PrivilegeHolder, which looks up the icon and title views once, and onBindView
 * copies each item's resource id and title into those views.
 */
package app.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.vip.BambuVipPrivilege;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/** Banner pages of the VIP privileges: icon and title. */
public class VipPrivilegeAdapter extends BannerAdapter<BambuVipPrivilege, VipPrivilegeAdapter.PrivilegeHolder> {

    public VipPrivilegeAdapter(List<BambuVipPrivilege> privileges) {
        super(privileges);
    }

    @Override
    public PrivilegeHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bambu_itm_vip_privilege, parent, false);
        // Replaces the params the inflater made from the parent, so each page fills the banner in
        // both directions whatever size the item layout's root declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PrivilegeHolder(view);
    }

    @Override
    public void onBindView(PrivilegeHolder holder, BambuVipPrivilege data, int position, int size) {
        holder.icon.setImageResource(data.getResourceId());
        holder.title.setText(data.getTitle());
    }

    public static class PrivilegeHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public PrivilegeHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
