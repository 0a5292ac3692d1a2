// Stand-in for Fetch 2 (com.tonyodev.fetch2core.DownloadBlock): one byte range of a download.
package com.tonyodev.fetch2core;

/**
 * A snapshot of one slice of a download: its byte range and how much of it has arrived.
 */
public class DownloadBlock {
    private final int downloadId;
    private final int blockPosition;
    private final long startByte;
    private final long endByte;
    private final long downloadedBytes;

    public DownloadBlock(int downloadId, int blockPosition, long startByte, long endByte, long downloadedBytes) {
        this.downloadId = downloadId;
        this.blockPosition = blockPosition;
        this.startByte = startByte;
        this.endByte = endByte;
        this.downloadedBytes = downloadedBytes;
    }
}
