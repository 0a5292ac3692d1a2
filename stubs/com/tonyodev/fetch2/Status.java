// Stand-in for Fetch 2 (com.tonyodev.fetch2.Status): the state of a download.
package com.tonyodev.fetch2;

/**
 * Download states; the app reads their ordinals, so the order is fixed.
 */
public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
