/*
 * Renders a load-more footer for a BambuLoadingBean whose text, when tapped, asks the owner to
 * retry loading through OnRetryListener. The listener comes from the constructor and is kept in a
 * public field, so it can be replaced later.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<BambuLoadingBean, LoadingAdapter.LoadingHolder> {

    public OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingAdapter(OnRetryListener retryListener) {
        super();
        this.retryListener = retryListener;
    }

    /**
     * Does nothing when no listener is set; the View argument is unused.
     */
    private void onRetryClick(View v) {
        if (null != retryListener) {
            retryListener.onRetry();
        }
    }

    @Override
    public void onBindViewHolder(LoadingHolder holder, BambuLoadingBean item) {
        // The click is wired again on every bind, and nothing from the bean itself is displayed.
        holder.loadMoreText.setOnClickListener(v -> {
            onRetryClick(v);
        });
    }

    @Override
    public LoadingHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.bambu_lyt_loading_clickable, parent, false);
        return new LoadingHolder(itemView);
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;

        public LoadingHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.tv_loading_more);
        }
    }

}
