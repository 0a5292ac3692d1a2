package base;

import android.view.View;

import com.midanix.videodownloaderfortiktok.activity.FullScreenShow;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.tonyodev.fetch2.Download;

/**
 * Action button of a paused download: queues it again, continuing from the bytes it has. The full-screen view follows the new state through
 * FetchListenerImpl.
 */
public class ResumeDownloadClickListener implements View.OnClickListener {
    public final FullScreenShow activity;
    public final Download download;

    public ResumeDownloadClickListener(FullScreenShow activity, Download download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public void onClick(View view) {
        MyApplication.getFetchInstance().resume(download.getId());
    }
}
