/*
 * Robolectric tests of SimpleItemAdapter and ModelItemAdapter inside FastAdapter: insertion order
 * and identifiers, mapping models to items, and filtering. NameItem is the row used throughout,
 * names reads the items back in adapter order, and filter drives the adapter's filter and waits
 * for its callback. Each test wraps the adapter in FastAdapter before adding items.
 */
package adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.select.SelectExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /** A row showing a name. */
    static class NameItem extends AbstractItem<NameItem, RecyclerView.ViewHolder> {
        final String name;

        NameItem(String name) {
            this.name = name;
        }

        @Override
        public int getType() {
            // One constant view type, since every row here is the same kind.
            return 1;
        }

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view) {
            // A plain holder; these tests check the item lists, not bound views.
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    private static List<String> names(ModelItemAdapter<?, NameItem> adapter) {
        List<String> names = new ArrayList<>();
        for (NameItem item : adapter.getAdapterItems()) {
            names.add(item.name);
        }
        return names;
    }

    /** Filters as android.widget.Filter does (worker thread, results on the main thread). */
    private static void filter(ModelItemAdapter<?, NameItem> adapter, String constraint) throws InterruptedException {
        // A one-element array so the callback lambda can set the flag.
        boolean[] done = {false};
        adapter.itemFilter.filter(constraint, count -> done[0] = true);
        // Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so the result posted there is delivered.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test when the callback never came within the wait.
        assertTrue(done[0]);
    }

    @Test
    public void addedItemsAreHeldInOrderWithTheirOwnIds() {
        SimpleItemAdapter<NameItem> adapter = new SimpleItemAdapter<>();
        FastAdapter<NameItem> fastAdapter = FastAdapter.with(adapter);
        adapter.add(new NameItem("cat"), new NameItem("dog"));
        // Inserting at index 0 puts ant ahead of the items already added.
        adapter.add(0, Arrays.asList(new NameItem("ant")));

        assertEquals(Arrays.asList("ant", "cat", "dog"), names(adapter));
        // FastAdapter sees the same three items in the same order as the adapter.
        assertEquals(3, fastAdapter.getItemCount());
        assertEquals("dog", fastAdapter.getItem(2).name);
        // No identifier was set on the items, yet the first two differ.
        assertNotEquals(adapter.getAdapterItem(0).getIdentifier(), adapter.getAdapterItem(1).getIdentifier());
    }

    @Test
    public void modelsAreMappedToItemsAndUnmappedOnesSkipped() {
        ModelItemAdapter<String, NameItem> adapter =
                new ModelItemAdapter<>(model -> model.isEmpty() ? null : new NameItem(model));
        FastAdapter.with(adapter);
        adapter.add("cat", "", "dog");

        assertEquals(Arrays.asList("cat", "dog"), names(adapter));
    }

    @Test
    public void filterHandsTheConstraintToTheHoldersAndAnEmptyOneRestoresTheItems() throws InterruptedException {
        SimpleItemAdapter<NameItem> adapter = new SimpleItemAdapter<>();
        List<CharSequence> constraints = new ArrayList<>();
        FastAdapter<NameItem> fastAdapter = FastAdapter.with(adapter);
        // An extension that only records each constraint handed to it, to show the filter passes
        // it on.
        fastAdapter.addExtension(new SelectExtension<NameItem>() {
            @Override
            public void performFiltering(CharSequence constraint) {
                constraints.add(constraint);
            }
        });
        adapter.add(new NameItem("cat"), new NameItem("dog"));

        // The items stay as they are while a constraint is active.
        filter(adapter, "c");
        assertEquals(Arrays.asList("c"), constraints);
        assertEquals(Arrays.asList("cat", "dog"), names(adapter));
        // An item added while filtering is appended to the shown list.
        adapter.add(new NameItem("cow"));
        assertEquals(Arrays.asList("cat", "dog", "cow"), names(adapter));

        // Clearing it puts back the items held when the constraint came.
        filter(adapter, "");
        assertEquals(Arrays.asList("c", ""), constraints);
        // cow, added after the constraint came, is gone once the constraint is cleared.
        assertEquals(Arrays.asList("cat", "dog"), names(adapter));
    }
}
