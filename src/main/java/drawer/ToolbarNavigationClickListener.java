/*
 * Toggles the builder's drawer from the toolbar's navigation button, choosing open or close from
 * the drawer's current state at its configured gravity.
 */
package drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's navigation button: opens the drawer, or closes it when open.
 */
public class ToolbarNavigationClickListener implements View.OnClickListener {

    public final NavDrawerBuilder builder;

    public ToolbarNavigationClickListener(NavDrawerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        DrawerLayout drawerLayout = builder.drawerLayout;
        // Unboxes drawerGravity, so a null value would throw here; the default is Gravity.START.
        int gravity = builder.drawerGravity;
        if (drawerLayout.isDrawerOpen(gravity)) {
            drawerLayout.closeDrawer(gravity);
        } else {
            drawerLayout.openDrawer(gravity);
        }
    }
}
