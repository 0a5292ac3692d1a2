package uiutils;

import android.app.Activity;
import android.content.Context;

import com.mikepenz.materialize.util.UIUtils;

/**
 * Window and size helpers of the drawer, handed on to materialize's UIUtils.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * With force false, 0 on devices where the app does not draw under the status bar.
     */
    public static int getStatusBarHeight(Context context, boolean force) {
        return UIUtils.getStatusBarHeight(context, force);
    }

    public static int getNavigationBarHeight(Context context) {
        return UIUtils.getNavigationBarHeight(context);
    }

    /**
     * Sets or clears a window flag.
     */
    public static void setFlag(Activity activity, int flag, boolean on) {
        UIUtils.setFlag(activity, flag, on);
    }

    /**
     * The theme's colour attribute, or the colour resource when the theme has none.
     */
    public static int getThemeColor(Context context, int attr, int colorRes) {
        return UIUtils.getThemeColorFromAttrOrRes(context, attr, colorRes);
    }

    public static float dpToPx(float dp, Context context) {
        return UIUtils.convertDpToPixel(dp, context);
    }
}
