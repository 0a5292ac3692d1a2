package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Whether to explain a permission before asking for it again.
 */
public final class PermissionRationale {

    private PermissionRationale() {
    }

    /**
     * False after "don't ask again", and below API 23.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
