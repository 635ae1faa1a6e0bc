package app.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Tells a list adapter which rows changed between an old and a new item list.
 */
public final class AdapterUpdater {

    private AdapterUpdater() {
    }

    /** Rows are the same when they hold the same item object; call before the adapter's list becomes newItems. */
    public static void update(List<?> oldItems, List<?> newItems, MultiTypeAdapter adapter) {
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
                return oldItems.get(oldPosition) == newItems.get(newPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(adapter);
    }
}
