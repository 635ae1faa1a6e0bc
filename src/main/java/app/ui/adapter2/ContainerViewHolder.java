/*
 * Supplies RecyclerView holders whose item view is a bare FrameLayout that fills its parent and
 * gets a newly generated id. ViewListAdapter creates them through create and then puts its page
 * views into the container that getContainer returns.
 */
package app.ui.adapter2;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public final class ContainerViewHolder extends RecyclerView.ViewHolder {
    public ContainerViewHolder(FrameLayout container) {
        super(container);
    }

    public static ContainerViewHolder create(ViewGroup parent) {
        FrameLayout view = new FrameLayout(parent.getContext());
        // The container fills the parent both ways.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setId(ViewCompat.generateViewId());
        // Keeps this container's own view state out of saved and restored instance state.
        view.setSaveEnabled(false);
        return new ContainerViewHolder(view);
    }

    public FrameLayout getContainer() {
        // The cast holds because the only constructor takes a FrameLayout.
        return (FrameLayout) itemView;
    }
}
