package holders;

import android.content.Context;

import com.mikepenz.materialize.util.UIUtils;

/**
 * A colour of the drawer; 0 counts as unset.
 */
public class DrawerColor {

    public int colorInt;

    /**
     * The holder's colour when set, else the theme's colour attribute, else the colour resource.
     */
    public static int resolve(DrawerColor color, Context context, int attr, int colorRes) {
        if (color != null && color.colorInt != 0) {
            return color.colorInt;
        }
        return UIUtils.getThemeColorFromAttrOrRes(context, attr, colorRes);
    }
}
