package drawerutils;

import android.content.Context;

import com.mikepenz.materialdrawer.util.DrawerUIUtils;

/**
 * Sizes of the drawer.
 */
public final class DrawerSizes {

    private DrawerSizes() {
    }

    /**
     * The screen width less the action bar height, at most materialdrawer's maximum drawer width.
     */
    public static int getOptimalDrawerWidth(Context context) {
        return DrawerUIUtils.getOptimalDrawerWidth(context);
    }
}
