package adapter;

import a9.i;
import a9.k_2;
import a9.l_2;
import a9.m_2;
import f9.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Maps models to items with modelMapper and keeps them in itemManager, which holds the list that
 * d() and e() read.
 */
public class ModelItemAdapter<Model, Item extends l_2> extends a9.a_2<Item> implements m_2<Model, Item> {


    public i<Item> extension;


    public final f9.c_2 itemManager;

    public boolean notifyEnabled = true;

    /**
     * the filter object
     */
    public ItemFilter<Model, Item> itemFilter;

    /**
     * maps the models to the items added to the adapter
     */
    public k_2<Model, Item> modelMapper;

    /**
     * Constructor
     *
     * @param modelTransform the function that maps the models to the items
     */
    public ModelItemAdapter(k_2<Model, Item> modelTransform) {
        super();
        // The filter only stores this reference; itemManager is assigned below, so nothing may
        // call through it during construction.
        this.itemFilter = new ItemFilter<>(this);
        //set model mapper
        modelMapper = modelTransform;
        //set manager
        itemManager = new d_2<>();
    }

    @Override
    public m_2 a(int position, List items) {
        // The extension sees the items before they are stored, even when the list is empty.
        if (notifyEnabled) {
            ((f9.b_2) getExtension()).b(items);
        }

        // An empty list skips the manager and g(), so adding nothing changes no state.
        if (items.size() > 0) {
            int size1 = a.y(b);
            itemManager.a(position, items, size1);
            g(items);
        }
        return this;
    }


    @Override
    public m_2 c(int position, int itemCount) {
        f9.c_2 manager = itemManager;
        a9.b_2<Item> fastAdapter = a;
        // key of the sub-adapter that holds this position, 0 if none are registered
        int offset = fastAdapter.g == 0 ? 0 : fastAdapter.f.keyAt(a9.b_2.u(fastAdapter.f, position));

        manager.f(position, itemCount, offset);
        return this;
    }


    @Override
    public a9.c_2 f(a9.b_2 fastAdapter) {
        f9.c_2 manager = itemManager;
        if (manager instanceof f9.c_2) {
            manager.a = fastAdapter;
        }

        // addItems reads this field and uses offset 0 while it is still null.
        a = fastAdapter;
        return this;
    }

    /**
     * maps internal models to items
     */
    public List<Item> mapModels(List<Model> models) {
        List<Item> items = new ArrayList<>(models.size());
        for (Model model : models) {
            // the default mapper passes each model through as the item
            Objects.requireNonNull((k_2.a) modelMapper);
            Item item = (Item) model;
            // Null models are skipped, so the result can be shorter than the input: [m1, null, m2]
            // gives two items.
            if (item == null) {
                continue;
            }
            items.add(item);
        }
        return items;
    }


    @Override
    public int d() {
        return itemManager.i();
    }


    @Override
    public Item e(int position) {
        return (Item) itemManager.d(position);
    }


    public m_2 addItems(Object[] objects) {
        // The array is wrapped, not copied; null elements are dropped by mapModels.
        List<Item> items = mapModels((List<Model>) (List) Arrays.asList(objects));
        if (notifyEnabled) {
            ((f9.b_2) getExtension()).b(items);
        }
        // Before f() attaches a parent, 0 stands in for a.y(b).
        if (a != null) {
            int count = a.y(b);
            itemManager.b(items, count);
        } else {
            itemManager.b(items, 0);
        }
        g(items);
        return this;
    }

    public List<Item> getItems() {
        return itemManager.e();
    }

    /**
     * returns the set extension, or the default one when none is set
     */
    public i<Item> getExtension() {
        return extension == null ? (i<Item>) (i) i.a : extension;
    }

}
