// Stand-in for Fetch 2 (com.tonyodev.fetch2.HttpUrlConnectionDownloader): the HttpURLConnection client.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

/**
 * Fetches byte ranges with HttpURLConnection, sequentially. Subclasses may choose the downloader
 * type and the slice count per request.
 */
public class HttpUrlConnectionDownloader implements Downloader {

    @Override
    public Response execute(ServerRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        if (request.rangeStart > 0 || request.rangeEnd >= 0) {
            connection.setRequestProperty("Range", "bytes=" + request.rangeStart + "-"
                    + (request.rangeEnd >= 0 ? String.valueOf(request.rangeEnd - 1) : ""));
        }
        int code = connection.getResponseCode();
        boolean acceptsRanges = code == HttpURLConnection.HTTP_PARTIAL
                || "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
        return new Response(code, connection.getContentLengthLong(), acceptsRanges,
                code >= 200 && code <= 299 ? connection.getInputStream() : null, connection);
    }

    @Override
    public void disconnect(Response response) {
        if (response != null && response.connection instanceof HttpURLConnection) {
            ((HttpURLConnection) response.connection).disconnect();
        }
    }

    @Override
    public FileDownloaderType getRequestFileDownloaderType(ServerRequest request, Set<FileDownloaderType> supportedFileDownloaderTypes) {
        // Always SEQUENTIAL, ignoring request and supportedFileDownloaderTypes; Fetch's class
        // returns the type given to its constructor instead, which is SEQUENTIAL by default.
        return FileDownloaderType.SEQUENTIAL;
    }

    @Override
    public Integer getFileSlicingCount(ServerRequest request, long contentLength) {
        return null;
    }
}
