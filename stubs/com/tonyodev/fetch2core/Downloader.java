// Stand-in for Fetch 2 (com.tonyodev.fetch2core.Downloader): the HTTP client Fetch downloads with.
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * Opens the connection for one byte range of a request and tells Fetch how to split requests.
 */
public interface Downloader {

    /** How a file is fetched: in one stream, or in slices downloaded side by side. */
    enum FileDownloaderType {
        SEQUENTIAL, PARALLEL
    }

    /** One range request: bytes [rangeStart, rangeEnd) of url, rangeEnd -1 for "to the end". */
    class ServerRequest {
        public final int id;
        public final String url;
        public final String file;
        public final long rangeStart;
        public final long rangeEnd;

        public ServerRequest(int id, String url, String file, long rangeStart, long rangeEnd) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }
    }

    /** The server's answer: status code, body length (-1 unknown), range support and body. */
    class Response {
        public final int code;
        public final long contentLength;
        public final boolean acceptsRanges;
        public final InputStream byteStream;
        public final Object connection;

        public Response(int code, long contentLength, boolean acceptsRanges, InputStream byteStream, Object connection) {
            this.code = code;
            this.contentLength = contentLength;
            this.acceptsRanges = acceptsRanges;
            this.byteStream = byteStream;
            this.connection = connection;
        }

        public boolean isSuccessful() {
            return code >= 200 && code <= 299;
        }
    }

    Response execute(ServerRequest request) throws IOException;

    void disconnect(Response response);

    /** Picks the way to fetch request among supportedFileDownloaderTypes. */
    FileDownloaderType getRequestFileDownloaderType(ServerRequest request, Set<FileDownloaderType> supportedFileDownloaderTypes);

    /** Number of slices for a parallel download of contentLength bytes; null lets Fetch decide. */
    Integer getFileSlicingCount(ServerRequest request, long contentLength);
}
