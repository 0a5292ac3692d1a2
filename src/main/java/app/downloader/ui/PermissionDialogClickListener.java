package app.downloader.ui;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Positive button of the storage rationale dialog: asks for the permission with request code 123,
 * which onRequestPermissionsResult checks.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final UrlDownloadFragment fragment;

    public PermissionDialogClickListener(UrlDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
