// Stand-in for Fetch 2 (com.tonyodev.fetch2.Error): why a download or request failed.
package com.tonyodev.fetch2;

/**
 * Failure reasons reported to FetchListener.onError and to enqueue's error callback.
 */
public enum Error {
    NONE, UNKNOWN, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, UNKNOWN_HOST, CONNECTION_TIMED_OUT,
    FILE_NOT_CREATED, REQUEST_ALREADY_EXIST, FETCH_INSTANCE_CLOSED
}
