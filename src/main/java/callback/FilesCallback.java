package callback;

import com.midanix.videodownloaderfortiktok.app.MyApplication;

import app.downloader.ui.FilesFragment;
import config.AdConfig;
import handler.ItemActionHandler;

/**
 * The list page's AdConfig. The download rows of its adapter act through it, and each action
 * goes to the one Fetch instance by download id.
 */
public class FilesCallback implements AdConfig, ItemActionHandler {
    public final FilesFragment fragment;

    public FilesCallback(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void retryDownload(int id) {
        MyApplication.getFetchInstance().retry(id);
    }

    /**
     * Fetch reports the deletion to its listener, which takes the row off the list.
     */
    @Override
    public void removeDownload(int id) {
        MyApplication.getFetchInstance().delete(id);
    }
}
