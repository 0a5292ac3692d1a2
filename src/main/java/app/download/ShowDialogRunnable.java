/*
 * Wraps a prepared dialog builder so fetchVideoInfo can create and show the dialog through
 * runOnUiThread.
 */
package app.download;

import androidx.appcompat.app.AlertDialog;

public class ShowDialogRunnable implements Runnable {
    public final AlertDialog.Builder builder;

    public ShowDialogRunnable(BaseDownloader downloader, AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.create().show();
    }
}
