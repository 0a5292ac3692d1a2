// Stand-in for Fetch 2 (com.tonyodev.fetch2.Download): a download and its current state.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

/**
 * One download of a Fetch instance. Listeners and queries receive copies taken at the moment of
 * the event, so a held object does not change under the caller.
 */
public class Download {
    final int id;
    final String url;
    final String file;
    final int group;
    final Priority priority;
    final Extras extras;
    final long created;
    Status status = Status.NONE;
    Error error = Error.NONE;
    long downloaded;
    long total = -1L;
    long etaInMilliSeconds = -1L;
    long downloadedBytesPerSecond = -1L;
    /** Run number: a worker whose number no longer matches stops without a word. */
    int run;
    /** Byte ranges as {start, end (exclusive, -1 unknown), received}, once the size is known. */
    long[][] blocks;

    Download(Request request) {
        this.id = request.getId();
        this.url = request.getUrl();
        this.file = request.getFile();
        this.group = request.getGroupId();
        this.priority = request.getPriority();
        this.extras = request.getExtras();
        this.created = System.currentTimeMillis();
    }

    private Download(Download other) {
        this.id = other.id;
        this.url = other.url;
        this.file = other.file;
        this.group = other.group;
        this.priority = other.priority;
        this.extras = other.extras;
        this.created = other.created;
        this.status = other.status;
        this.error = other.error;
        this.downloaded = other.downloaded;
        this.total = other.total;
        this.etaInMilliSeconds = other.etaInMilliSeconds;
        this.downloadedBytesPerSecond = other.downloadedBytesPerSecond;
    }

    Download copy() {
        return new Download(this);
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Path of the file the bytes are written to. */
    public String getFile() {
        return file;
    }

    public Extras getExtras() {
        return extras;
    }

    /** Creation time in milliseconds. */
    public long getCreated() {
        return created;
    }

    public Status getStatus() {
        return status;
    }

    /** Bytes received so far. */
    public long getDownloaded() {
        return downloaded;
    }

    /** Total length in bytes, or -1 while unknown. */
    public long getTotal() {
        return total;
    }

    /** Percent received, 0 before any byte, -1 while the total is unknown. */
    public int getProgress() {
        if (total < 1) {
            return -1;
        }
        if (downloaded < 1) {
            return 0;
        }
        return downloaded >= total ? 100 : (int) (downloaded * 100 / total);
    }
}
