/*
 * Static wrappers that pass each permission, colour and drawable look-up straight to
 * ContextCompat, so callers get the same result on every API level; the private constructors keep
 * both classes from being instantiated.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Context look-ups that work on every API level, handed on to ContextCompat.
 */
public final class PermissionCompat {

    private PermissionCompat() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns the resolved colour as an int, not the resource id.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Drawable look-ups.
     */
    public static final class Drawables {

        private Drawables() {
        }

        public static Drawable getDrawable(Context context, int drawableRes) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }
}
