package handler;

/**
 * Acts on one download of the list by its id. The list rows reach it by casting the adapter's
 * AdConfig, so whatever FilesFragment passes as AdConfig must implement this too.
 */
public interface ItemActionHandler {
    /** Starts a failed or cancelled download again. */
    void retryDownload(int id);

    /** Drops the download from the list, together with its partial file. */
    void removeDownload(int id);
}
