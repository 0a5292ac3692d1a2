package config;

/**
 * What DownloadAdapter is given for its rows' actions. The rows cast it to
 * handler.ItemActionHandler, which callback.FilesCallback implements.
 */
public interface AdConfig {
}
