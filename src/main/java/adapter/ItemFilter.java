/*
 * Filters a ModelItemAdapter through Android's Filter. performFiltering, which Filter runs off the
 * main thread, tells every FastAdapter extension about the constraint and picks a result list.
 * publishResults, run on the main thread, writes that list back into the adapter's itemManager.
 * The first non-empty constraint copies the adapter's items into originalItems, and an empty
 * constraint hands that copy back and clears it, so the two methods and originalItems together
 * restore the list as it was before filtering.
 */
package adapter;

import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IItem;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ItemFilter<Model, Item extends IItem> extends Filter {

    public ModelItemAdapter<?, Item> adapter;

    public List<Item> originalItems;

    @SuppressWarnings("unused")
    public CharSequence constraint;

    public ItemFilter(ModelItemAdapter<?, Item> adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(@Nullable CharSequence constraint) {
        final FilterResults results = new FilterResults();
        // With no snapshot and no constraint there is nothing to restore, so values stay null and
        // publishResults skips the update.
        if (originalItems == null && (constraint == null || constraint.length() == 0)) {
            return results;
        }
        for (IAdapterExtension<Item> holder : adapter.getFastAdapter().getExtensions()) {
            holder.performFiltering(constraint);
        }
        this.constraint = constraint;
        if (originalItems == null) {
            originalItems = new ArrayList<>(adapter.getItems());
        }
        // A non-empty constraint returns the adapter's current list unchanged, together with its
        // size.
        if (constraint != null && constraint.length() != 0) {
            List<Item> filteredItems = new ArrayList<>();

            List<Item> origItems = adapter.getItems();
            filteredItems = origItems;

            results.values = filteredItems;
            results.count = filteredItems.size();
        } else {

            results.values = originalItems;
            results.count = originalItems.size();
            // Clearing the snapshot makes the next non-empty constraint take a fresh copy.
            originalItems = null;
        }
        return results;
    }

    @Override
    public void publishResults(@Nullable CharSequence charSequence, Filter.FilterResults filterResults) {
        if (filterResults.values != null) {

            List<Item> items = (List<Item>) filterResults.values;

            if (adapter.notifyEnabled) {
                adapter.getExtension().checkIds(items);
            }

            for (IAdapterExtension<Item> holder : adapter.getFastAdapter().getExtensions()) {
                holder.set(items, false);
            }
            adapter.mapPossibleTypes(items);

            // The parent's count of items before this adapter offsets the positions, as in
            // ModelItemAdapter's add paths.
            int size = adapter.getFastAdapter().getPreItemCountByOrder(adapter.getOrder());
            this.adapter.itemManager.set(items, size, null);
        }
    }
}
