/*
 * Backs one section of a FastAdapter with items built from models. Add and set calls map models
 * through modelMapper, dropping nulls, and check ids through getExtension() when notifyEnabled is
 * true. They then register item types and pass the items to itemManager along with the number of
 * items that sit before this adapter in the parent, the same offset getGlobalPosition() adds.
 * withFastAdapter() must attach the parent first, because only addItems() and setNewList() cope
 * with a missing one. ItemFilter writes its results into the same itemManager.
 */
package adapter;

import com.mikepenz.fastadapter.AbstractAdapter;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IIdDistributor;
import com.mikepenz.fastadapter.IInterceptor;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter.IItemList;
import com.mikepenz.fastadapter.utils.DefaultItemList;
import com.mikepenz.fastadapter.utils.DefaultItemListImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps models to items with modelMapper and keeps them in itemManager, which holds the list that
 * getAdapterItemCount() and getAdapterItem() read.
 */
public class ModelItemAdapter<Model, Item extends IItem> extends AbstractAdapter<Item> implements IItemAdapter<Model, Item> {


    /**
     * Checks the ids of incoming items on every add and set path, and in ItemFilter, while
     * notifyEnabled is true; when left null, the library default is used.
     */
    public IIdDistributor<Item> extension;


    public final IItemList<Item> itemManager;

    /**
     * Gates only the id checks: when it is false, checkIds and checkId are skipped, but items are
     * still stored and their types registered.
     */
    public boolean notifyEnabled = true;

    /**
     * the filter object
     */
    public ItemFilter<Model, Item> itemFilter;

    /**
     * maps the models to the items added to the adapter
     */
    public IInterceptor<Model, Item> modelMapper;

    /**
     * Constructor
     *
     * @param modelTransform the function that maps the models to the items
     */
    public ModelItemAdapter(IInterceptor<Model, Item> modelTransform) {
        super();
        // ItemFilter's constructor only stores this reference, so creating it before modelMapper
        // and itemManager are set reads nothing half-built.
        this.itemFilter = new ItemFilter<>(this);
        //set model mapper
        modelMapper = modelTransform;
        //set manager
        itemManager = new DefaultItemListImpl<>();
    }

    @Override
    public IItemAdapter<Model, Item> addInternal(int position, List<Item> items) {
        if (notifyEnabled) {
            getExtension().checkIds(items);
        }

        // An empty list skips the manager and mapPossibleTypes(), so adding nothing changes no state.
        if (items.size() > 0) {
            // Number of items the parent places before this adapter by order; for example, if
            // earlier adapters hold 4 items, local position 0 here is global position 4.
            int size1 = mFastAdapter.getPreItemCountByOrder(mOrder);
            itemManager.addAll(position, items, size1);
            mapPossibleTypes(items);
        }
        return this;
    }


    @Override
    public IItemAdapter<Model, Item> removeRange(int position, int itemCount) {
        IItemList<Item> manager = itemManager;
        FastAdapter<Item> fastAdapter = mFastAdapter;
        // key of the sub-adapter that holds this position, 0 if none are registered
        int offset = fastAdapter.getPreItemCount(position);

        manager.removeRange(position, itemCount, offset);
        return this;
    }


    @Override
    public AbstractAdapter<Item> withFastAdapter(FastAdapter<Item> fastAdapter) {
        IItemList<Item> manager = itemManager;
        // Only a DefaultItemList is told about the parent; other IItemList kinds rely on
        // mFastAdapter alone.
        if (manager instanceof DefaultItemList) {
            ((DefaultItemList<Item>) manager).setFastAdapter(fastAdapter);
        }

        mFastAdapter = fastAdapter;
        return this;
    }

    /**
     * maps internal models to items
     */
    public List<Item> mapModels(List<Model> models) {
        // Sized for the worst case: a mapper that returns null for 1 of 3 models yields a list of
        // 2, so callers can get fewer items than models.
        List<Item> items = new ArrayList<>(models.size());
        for (Model model : models) {
            // the mapper turns each model into its item (the default passes it through)
            Item item = modelMapper.intercept(model);
            if (item == null) {
                continue;
            }
            items.add(item);
        }
        return items;
    }


    @Override
    public int getAdapterItemCount() {
        return itemManager.size();
    }


    @Override
    public Item getAdapterItem(int position) {
        return itemManager.get(position);
    }


    public IItemAdapter<Model, Item> addItems(Object[] objects) {
        // The double cast through a raw List only quiets the generic check; elements reach the
        // mapper unchecked, and Arrays.asList wraps the array without copying it.
        List<Item> items = mapModels((List<Model>) (List) Arrays.asList(objects));
        if (notifyEnabled) {
            getExtension().checkIds(items);
        }
        // Before withFastAdapter() attaches a parent, 0 stands in for getPreItemCountByOrder().
        if (mFastAdapter != null) {
            int count = mFastAdapter.getPreItemCountByOrder(mOrder);
            itemManager.addAll(items, count);
        } else {
            itemManager.addAll(items, 0);
        }
        mapPossibleTypes(items);
        return this;
    }

    public List<Item> getItems() {
        return itemManager.getItems();
    }

    /**
     * returns the set extension, or the default one when none is set
     */
    public IIdDistributor<Item> getExtension() {
        return extension == null ? (IIdDistributor<Item>) IIdDistributor.DEFAULT : extension;
    }

    @Override
    public List<Item> getAdapterItems() {
        return itemManager.getItems();
    }

    @Override
    public int getAdapterPosition(Item item) {
        return getAdapterPosition(item.getIdentifier());
    }

    @Override
    public int getAdapterPosition(long identifier) {
        return itemManager.getAdapterPosition(identifier);
    }

    @Override
    public int getGlobalPosition(int position) {
        // Example: with 3 items in earlier adapters, local position 2 maps to global position 5;
        // with no parent attached this dereference throws.
        return position + mFastAdapter.getPreItemCountByOrder(mOrder);
    }

    @Override
    public IItemAdapter<Model, Item> set(List<Model> models) {
        List<Item> items = mapModels(models);
        if (notifyEnabled) {
            getExtension().checkIds(items);
        }
        // Unlike addInternal(), types are registered before the manager receives the list.
        mapPossibleTypes(items);
        // Replaces the whole content and needs mFastAdapter to be attached.
        itemManager.set(items, mFastAdapter.getPreItemCountByOrder(mOrder), null);
        return this;
    }

    @Override
    public IItemAdapter<Model, Item> setNewList(List<Model> models) {
        List<Item> items = mapModels(models);
        if (notifyEnabled) {
            getExtension().checkIds(items);
        }
        mapPossibleTypes(items);
        // Works before a parent is attached, because it passes whether one exists instead of an
        // offset.
        itemManager.setNewList(items, mFastAdapter != null);
        return this;
    }

    /**
     * Varargs go through addItems(), so the new items are appended at the end.
     */
    @SafeVarargs
    @Override
    public final IItemAdapter<Model, Item> add(Model... models) {
        return addItems(models);
    }

    @Override
    public IItemAdapter<Model, Item> add(List<Model> models) {
        return addItems(models.toArray());
    }

    @Override
    public IItemAdapter<Model, Item> addInternal(List<Item> items) {
        return addInternal(itemManager.size(), items);
    }

    @SafeVarargs
    @Override
    public final IItemAdapter<Model, Item> add(int position, Model... models) {
        return add(position, Arrays.asList(models));
    }

    @Override
    public IItemAdapter<Model, Item> add(int position, List<Model> models) {
        // Models that the mapper drops are not inserted, so fewer items than models can land at
        // position.
        return addInternal(position, mapModels(models));
    }

    @Override
    public IItemAdapter<Model, Item> set(int position, Model model) {
        return setInternal(position, modelMapper.intercept(model));
    }

    /**
     * Single-item counterpart of the list paths: one id check, one replacement, then
     * registerTypeInstance() records this item's type with the parent.
     */
    @Override
    public IItemAdapter<Model, Item> setInternal(int position, Item item) {
        if (notifyEnabled) {
            getExtension().checkId(item);
        }
        // The offset comes from getPreItemCount(position), as in remove() and removeRange(), not
        // from the by-order count that the add paths use.
        itemManager.set(position, item, mFastAdapter.getPreItemCount(position));
        mFastAdapter.registerTypeInstance(item);
        return this;
    }

    @Override
    public IItemAdapter<Model, Item> remove(int position) {
        itemManager.remove(position, mFastAdapter.getPreItemCount(position));
        return this;
    }

    @Override
    public IItemAdapter<Model, Item> clear() {
        itemManager.clear(mFastAdapter.getPreItemCountByOrder(mOrder));
        return this;
    }

}
