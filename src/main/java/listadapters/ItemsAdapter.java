package listadapters;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.listeners.OnLongClickListener;

import drawertypes.DrawerItem;
import selection.SelectionHandler;

/**
 * The RecyclerView adapter of the drawer list: FastAdapter over the drawer's sections, in the order
 * given. A click on an enabled row goes to onClickListener, a long click to onLongClickListener.
 */
public class ItemsAdapter extends FastAdapter<DrawerItem> {

    public final SelectionHandler selection = new SelectionHandler(getSelectExtension());
    public OnClickListener<DrawerItem> onClickListener;
    public OnLongClickListener<DrawerItem> onLongClickListener;
    /**
     * The rows of all sections together, kept up to date with every change.
     */
    public int itemCount;

    @SafeVarargs
    public ItemsAdapter(IAdapter<DrawerItem>... sections) {
        for (int order = 0; order < sections.length; order++) {
            addAdapter(order, sections[order]);
        }
        withSelectable(true);
        withOnClickListener((view, adapter, item, position) ->
                onClickListener != null && onClickListener.onClick(view, adapter, item, position));
        withOnLongClickListener((view, adapter, item, position) ->
                onLongClickListener != null && onLongClickListener.onLongClick(view, adapter, item, position));
    }

    @Override
    protected void cacheSizes() {
        super.cacheSizes();
        itemCount = getItemCount();
    }
}
