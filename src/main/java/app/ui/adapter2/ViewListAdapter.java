/*
 * Shows a list of ready-made View objects as RecyclerView items, putting each one into a
 * ContainerViewHolder's FrameLayout when it is bound. A null list counts as zero items.
 */
package app.ui.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ViewListAdapter extends RecyclerView.Adapter<ContainerViewHolder> {
    public List<View> views;

    public ViewListAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void onBindViewHolder(ContainerViewHolder holder, int position) {
        View view = views.get(position);
        FrameLayout container = holder.getContainer();
        // 复用的容器先清空，页面视图先从旧容器中移出
        container.removeAllViews();
        // A view may have only one parent, so addView would throw IllegalStateException if the
        // view were still attached to a container it was bound into earlier.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ContainerViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return views == null ? 0 : views.size();
    }
}
