/*
 * HttpURLConnection downloader for Fetch that asks for a parallel download on every request, split
 * into 20 slices, whatever the server request or file length.
 */
package app.download;

import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2core.Downloader;

import java.util.Set;

public class DefaultFetchSettings extends HttpUrlConnectionDownloader {
    public DefaultFetchSettings() {
        super();
    }

    @Override
    public Downloader.FileDownloaderType getRequestFileDownloaderType(Downloader.ServerRequest downloadRequest, Set<Downloader.FileDownloaderType> set) {
        return Downloader.FileDownloaderType.PARALLEL;
    }

    @Override
    public Integer getFileSlicingCount(Downloader.ServerRequest downloadRequest, long length) {
        return 20;
    }
}
