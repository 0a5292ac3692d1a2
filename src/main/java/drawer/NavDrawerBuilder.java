package drawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemListAdapter;
import drawertypes.DrawerItem;
import ids.IdChecker;
import listadapters.ItemsAdapter;

/**
 * The settings, views and adapters of a navigation drawer while it is built and after. The list
 * adapter shows the header section first, then the items.
 */
public class NavDrawerBuilder {

    /**
     * A builder builds one drawer only.
     */
    public boolean used;
    public Activity activity;
    /**
     * The view whose first child becomes the drawer's content.
     */
    public ViewGroup rootView;
    public DrawerLayout drawerLayout;
    public ScrimInsetsRelativeLayout sliderLayout;
    public Integer drawerGravity = Gravity.START;
    /**
     * -1 or less: the optimal width for the screen.
     */
    public int drawerWidth = -1;
    public boolean translucentStatusBar = true;
    public boolean translucentNavigationBar;
    public boolean fullscreen;
    public Toolbar toolbar;
    public boolean actionBarDrawerToggleEnabled = true;
    /**
     * False keeps the toolbar's three bars still while the drawer slides.
     */
    public boolean animateActionBarDrawerToggle;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * 0, -1 and -1: unset.
     */
    public int sliderBackgroundColor;
    public int sliderBackgroundColorRes = -1;
    public int sliderBackgroundDrawableRes = -1;
    public ProfileHeader header;
    public boolean headerSticky;
    public View headerView;
    public boolean headerDivider = true;
    public boolean headerPadding = true;
    public View stickyHeaderView;
    public boolean stickyHeaderShadow = true;
    public List<DrawerItem> stickyDrawerItems = new ArrayList<>();
    public ViewGroup stickyFooterView;
    public boolean stickyFooterDivider;
    public boolean stickyFooterShadow = true;
    public View stickyFooterShadowView;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
    public final ItemListAdapter<DrawerItem, DrawerItem> headerAdapter = new ItemListAdapter<>();
    public final ItemListAdapter<DrawerItem, DrawerItem> itemAdapter = new ItemListAdapter<>();
    public final ItemsAdapter adapter = new ItemsAdapter(headerAdapter, itemAdapter);
    public final IdChecker idChecker = new IdChecker();
    /**
     * Closes the drawer after a click that no listener consumed.
     */
    public boolean closeOnClick = true;
    public boolean multiSelect;
    public int selectedItemPosition;
    /**
     * 0: none; -1: no selection.
     */
    public long selectedItemIdentifier;
    public Bundle savedInstance;

    public ItemsAdapter getAdapter() {
        return adapter;
    }
}
