package drawer;

import android.view.View;
import android.widget.LinearLayout;

import draweritems.BaseDrawerItem;
import drawertypes.DrawerItem;

/**
 * Drawer actions shared by the drawer's listeners.
 */
public final class DrawerHelper {

    private DrawerHelper() {
    }

    public static void closeDrawer(NavDrawerBuilder drawer) {
        if (drawer.drawerLayout != null) {
            drawer.drawerLayout.closeDrawer(drawer.drawerGravity);
        }
    }

    /**
     * Calls the row's own listener, then closes the drawer unless it consumed the click.
     *
     * @return true when the listener consumed the click
     */
    public static boolean onItemClick(NavDrawerBuilder drawer, DrawerItem item, View view, int position) {
        boolean consumed = false;
        if (item instanceof BaseDrawerItem && ((BaseDrawerItem) item).onDrawerItemClickListener != null) {
            consumed = ((BaseDrawerItem) item).onDrawerItemClickListener.onItemClick(view, position, item);
        }
        if (!consumed && drawer.closeOnClick) {
            closeDrawer(drawer);
        }
        return consumed;
    }

    /**
     * Selects the sticky footer row at the position (-1: none), clicking it when fireOnClick is
     * true; the divider row does not count.
     */
    public static void setStickyFooterSelection(NavDrawerBuilder drawer, int position, Boolean fireOnClick) {
        if (position > -1 && drawer.stickyFooterView instanceof LinearLayout) {
            LinearLayout footer = (LinearLayout) drawer.stickyFooterView;
            if (drawer.stickyFooterDivider) {
                position = position + 1;
            }
            if (footer.getChildCount() > position) {
                View itemView = footer.getChildAt(position);
                onFooterItemClick(drawer, (DrawerItem) itemView.getTag(), itemView, fireOnClick);
            }
        }
    }

    /**
     * A selectable footer row becomes the only selected row of the drawer. With fireOnClick true
     * its listener is called; with fireOnClick non-null the drawer then closes as after a list
     * click.
     */
    public static void onFooterItemClick(NavDrawerBuilder drawer, DrawerItem item, View view, Boolean fireOnClick) {
        if (item.isSelectable()) {
            LinearLayout footer = (LinearLayout) drawer.stickyFooterView;
            for (int i = 0; i < footer.getChildCount(); i++) {
                footer.getChildAt(i).setActivated(false);
                footer.getChildAt(i).setSelected(false);
            }
            drawer.adapter.selection.deselect();
            view.setActivated(true);
            view.setSelected(true);
        }
        if (fireOnClick != null) {
            if (fireOnClick) {
                onItemClick(drawer, item, view, -1);
            } else if (drawer.closeOnClick) {
                closeDrawer(drawer);
            }
        }
    }
}
