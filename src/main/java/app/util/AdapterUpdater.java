package app.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Tells a list adapter what changed between its old and new items, so only those rows are redrawn.
 */
public final class AdapterUpdater {

    /** Computes the changes from the old list, which must still hold the old items during the call. */
    public static void dispatchUpdates(List<?> oldItems, List<?> newItems, MultiTypeAdapter adapter) {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(adapter);
    }
}
