package drawer;

import android.view.View;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.listeners.OnLongClickListener;

import drawertypes.DrawerItem;

/**
 * A long click on a drawer row. No row of this drawer has a long-click action, so it is left to
 * the list.
 */
public class DrawerItemLongClickListener implements OnLongClickListener<DrawerItem> {

    public final NavDrawerBuilder builder;

    public DrawerItemLongClickListener(NavDrawerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onLongClick(View view, IAdapter<DrawerItem> adapter, DrawerItem item, int position) {
        return false;
    }
}
