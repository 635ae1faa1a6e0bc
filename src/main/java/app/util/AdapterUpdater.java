/*
 * Computes a DiffUtil diff between two item lists and dispatches the resulting inserts, removals
 * and moves to the adapter.
 */
package app.util;

import androidx.recyclerview.widget.DiffUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Tells an adapter which rows changed between two lists of the same items.
 */
public final class AdapterUpdater {

    public static void update(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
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
                // Items match by equals; duplicates that are equal are treated as the same row.
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Answering true here means a matched item never gets a change notification, so
                // edited contents of an equal item are not redrawn.
                return true;
            }
        }).dispatchUpdatesTo(adapter);
    }
}
