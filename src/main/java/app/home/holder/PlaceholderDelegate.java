/*
 * Renders a spacer row whose height comes from each BambuPlaceholderBean it binds.
 */
package app.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceholderDelegate extends ItemViewBinder<BambuPlaceholderBean, PlaceholderDelegate.PlaceholderHolder> {

    @Override
    public void onBindViewHolder(PlaceholderHolder holder, BambuPlaceholderBean uiItem) {
        Context context = holder.itemView.getContext();
        // The divider text's existing layout params object is edited in place rather than replaced
        // with a new one.
        ViewGroup.LayoutParams params = holder.dividerText.getLayoutParams();
        // The item's height goes through AppUtils.dpToPx before it is stored, so the bean holds a
        // dp value and the view receives pixels.
        params.height = AppUtils.dpToPx(context, uiItem.getHeight());
    }

    @Override
    public PlaceholderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // This layout holds the tv_divider view whose height the bind step changes.
        View root = inflater.inflate(R.layout.bambu_lyt_empty_text_view, parent, false);
        return new PlaceholderHolder(root);
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public TextView dividerText;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            dividerText = itemView.findViewById(R.id.tv_divider);
        }
    }
}
