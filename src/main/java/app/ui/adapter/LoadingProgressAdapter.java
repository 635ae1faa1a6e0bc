package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;

import app.util.ThemeUtil;

import l.a.a.e_2;

/**
 * Footer spinner tinted with the current theme color.
 */
public class LoadingProgressAdapter extends e_2<BambuLoadingBean, LoadingProgressAdapter.ProgressHolder> {


    @Override
    public void e(ProgressHolder holder, BambuLoadingBean item) {
        // The tint is applied on each bind, so a new theme color shows the next time the footer is
        // bound. SRC_IN keeps the spinner's shape and alpha and replaces only its color.
        int footColor = ThemeUtil.getThemeColor();
        holder.progressBar.getIndeterminateDrawable().setColorFilter(footColor, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @Override
    public ProgressHolder g(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.bambu_lyt_loading_default, parent, false);
        return new ProgressHolder(itemView);
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_footer);
        }
    }
}
