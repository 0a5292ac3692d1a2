package base;

import com.midanix.videodownloaderfortiktok.activity.FullScreenShow;
import com.tonyodev.fetch2.Download;

/**
 * Action button of a cancelled download: queues it again, as a failed one's does.
 */
public class RetryDownloadClickListener extends RestartDownloadClickListener {

    public RetryDownloadClickListener(FullScreenShow activity, Download download) {
        super(activity, download);
    }
}
