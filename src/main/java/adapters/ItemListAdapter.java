package adapters;

import com.mikepenz.fastadapter.AbstractAdapter;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemList;
import com.mikepenz.fastadapter.adapters.ModelAdapter;
import com.mikepenz.fastadapter.utils.DefaultItemListImpl;

/**
 * FastAdapter's model adapter for one section of the drawer list (header or items), with its item
 * list, the FastAdapter it belongs to and its order there open to the drawer code. Models are the
 * items themselves.
 */
public class ItemListAdapter<Model, Item extends IItem> extends ModelAdapter<Model, Item> {

    public final IItemList<Item> items;
    public FastAdapter<Item> fastAdapter;
    public int order;

    public ItemListAdapter() {
        this(new DefaultItemListImpl<Item>());
    }

    @SuppressWarnings("unchecked")
    private ItemListAdapter(IItemList<Item> items) {
        super(items, model -> (Item) model);
        this.items = items;
    }

    @Override
    public AbstractAdapter<Item> withFastAdapter(FastAdapter<Item> fastAdapter) {
        this.fastAdapter = fastAdapter;
        return super.withFastAdapter(fastAdapter);
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
        super.setOrder(order);
    }
}
