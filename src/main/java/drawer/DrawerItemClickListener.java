package drawer;

import android.view.View;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import drawertypes.DrawerItem;

/**
 * A click on a drawer row: the row's listener, then the drawer closes.
 */
public class DrawerItemClickListener implements OnClickListener<DrawerItem> {

    public final NavDrawerBuilder builder;

    public DrawerItemClickListener(NavDrawerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onClick(View view, IAdapter<DrawerItem> adapter, DrawerItem item, int position) {
        return DrawerHelper.onItemClick(builder, item, view, position);
    }
}
