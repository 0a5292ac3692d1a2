/*
 * Download button of the already-exists prompt: it closes the prompt and passes the stored info to
 * selectQuality, which opens the quality sheet.
 */
package app.download;

import android.content.DialogInterface;
import android.util.Log;

public class DownloadClickListener implements DialogInterface.OnClickListener {
    public final BaseDownloader downloader;
    public final VideoInfo info;

    public DownloadClickListener(BaseDownloader downloader, VideoInfo info) {
        this.downloader = downloader;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            // selectQuality runs off the UI thread here, just as it does when fetchVideoInfo calls
            // it directly.
            Thread thread = new Thread(() -> {
                downloader.selectQuality(info);
                Log.i("txt", "url = " + downloader.url);

            });
            thread.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
