package drawertypes;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.IItem;

/**
 * A row of the navigation drawer's list: a FastAdapter item that builds and binds its own view.
 */
public interface DrawerItem extends IItem<DrawerItem, RecyclerView.ViewHolder>, IClickable<DrawerItem> {
}
