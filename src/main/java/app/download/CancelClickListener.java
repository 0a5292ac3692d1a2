/*
 * Cancel button of the already-exists prompt: it closes the prompt and ends the check through
 * selectQuality's empty-info path.
 */
package app.download;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final BaseDownloader downloader;

    public CancelClickListener(BaseDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        downloader.selectQuality(new VideoInfo());
    }
}
