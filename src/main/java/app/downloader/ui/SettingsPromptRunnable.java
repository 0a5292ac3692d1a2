package app.downloader.ui;

import android.app.Activity;

import base.PermissionSettingsRunnable;

/**
 * Shown when storage access was denied for good: the same prompt as MainActivity's, opening the
 * app's system settings page.
 */
public class SettingsPromptRunnable extends PermissionSettingsRunnable {

    public SettingsPromptRunnable(UrlDownloadFragment fragment, Activity activity, String message) {
        super(activity, activity, message);
    }
}
