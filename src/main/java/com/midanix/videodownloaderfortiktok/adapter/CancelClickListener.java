/*
 * Dialog button handler whose only action is to cancel the dialog in which its button was pressed.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(DownloadAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
