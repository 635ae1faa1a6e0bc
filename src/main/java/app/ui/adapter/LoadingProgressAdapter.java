/*
 * Renders a footer spinner for a BambuLoadingBean and tints it with the current theme color.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;

import app.util.ThemeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingProgressAdapter extends ItemViewBinder<BambuLoadingBean, LoadingProgressAdapter.ProgressHolder> {


    @Override
    public void onBindViewHolder(ProgressHolder holder, BambuLoadingBean item) {
        // The theme color is read on every bind, so a color change appears once the footer is
        // bound again. SRC_IN keeps the drawable's shape and alpha but paints it in that single
        // color.
        int footColor = ThemeUtil.getThemeColor();
        holder.progressBar.getIndeterminateDrawable().setColorFilter(footColor, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @Override
    public ProgressHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.bambu_lyt_loading_default, parent, false);
        return new ProgressHolder(itemView);
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            // The spinner is looked up by id once, when the holder is created.
            progressBar = itemView.findViewById(R.id.progress_footer);
        }
    }
}
