package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.midanix.videodownloaderfortiktok.R;

/**
 * Shows the message about a permission that can only be granted in the system settings, with a
 * button opening the app's settings page there.
 */
public class PermissionSettingsRunnable implements Runnable {
    public final Context context;
    public final Activity activity;
    public final String message;

    public PermissionSettingsRunnable(Context context, Activity activity, String message) {
        this.context = context;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
