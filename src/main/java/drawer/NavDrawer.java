package drawer;

import android.view.View;

import drawertypes.DrawerItem;

/**
 * A built navigation drawer; its builder keeps the views and adapters.
 */
public class NavDrawer {

    /**
     * Told of a click on a drawer row.
     */
    public interface ItemClickListener {

        /**
         * @return true to keep the drawer open
         */
        boolean onItemClick(View view, int position, DrawerItem drawerItem);
    }

    public final NavDrawerBuilder builder;

    public NavDrawer(NavDrawerBuilder builder) {
        this.builder = builder;
    }

    public void closeDrawer() {
        DrawerHelper.closeDrawer(builder);
    }
}
