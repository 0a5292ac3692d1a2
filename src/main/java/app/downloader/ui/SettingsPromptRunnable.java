package app.downloader.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.midanix.videodownloaderfortiktok.R;

/**
 * Shown when storage access was denied for good: tells the user to grant it in the app's system
 * settings, and its button opens that page.
 */
public class SettingsPromptRunnable implements Runnable {
    public final UrlDownloadFragment fragment;
    public final Activity activity;
    public final String message;

    public SettingsPromptRunnable(UrlDownloadFragment fragment, Activity activity, String message) {
        this.fragment = fragment;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
