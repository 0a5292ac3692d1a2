package resources;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * Resource look-ups that work on every API level.
 */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static int getColor(Resources resources, int colorRes, Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, colorRes, theme);
    }
}
