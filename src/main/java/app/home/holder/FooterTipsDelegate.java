/*
 * Renders the list footer row and shows or hides its padding view according to the delegate's
 * visible flag, which is false when the no-argument constructor is used.
 */
package app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;

import me.drakeet.multitype.ItemViewBinder;

public class FooterTipsDelegate extends ItemViewBinder<BambuFooterTipsBean, FooterTipsDelegate.FooterHolder> {

    /**
     * Read only at bind time, so changing it affects rows bound afterwards, not rows already on
     * screen.
     */
    public boolean visible;

    public FooterTipsDelegate() {
        this(false);
    }

    public FooterTipsDelegate(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, BambuFooterTipsBean uiItem) {
        // GONE, unlike INVISIBLE, also removes the padding's space from the layout while it is
        // hidden.
        holder.paddingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public FooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.bambu_lyt_list_footer_tips, parent, false);
        return new FooterHolder(root);
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public View paddingView;

        public FooterHolder(View itemView) {
            super(itemView);
            paddingView = itemView.findViewById(R.id.v_padding);
        }
    }
}
