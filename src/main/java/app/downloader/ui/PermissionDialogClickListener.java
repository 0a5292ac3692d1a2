package app.downloader.ui;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Positive button of the storage rationale dialog: asks for the permission with the request code
 * of the step that needs it, which onRequestPermissionsResult checks.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final UrlDownloadFragment fragment;
    public final int requestCode;

    public PermissionDialogClickListener(UrlDownloadFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
