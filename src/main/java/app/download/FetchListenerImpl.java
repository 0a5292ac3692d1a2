/*
 * Receives Fetch download callbacks and mirrors each state change into whichever screen
 * MyApplication.currentActivity holds. On MainActivity, the download list adapter of its files
 * fragment is updated; the fragment is looked up by the tag "f1" when the cached reference or its
 * adapter is missing. On FullScreenShow, RefreshFlags.needsRefresh is set and most callbacks also
 * pass the download to updateDownloadState. Any other activity only gets the flag. Completion
 * first finalises the file through DownloadHelper, cancels its notification and removes it from
 * Fetch, then updates the UI. Every handler prints any exception instead of letting it reach
 * Fetch.
 */
package app.download;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;

import com.midanix.videodownloaderfortiktok.activity.FullScreenShow;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import app.downloader.ui.FilesFragment;
import config.RefreshFlags;

import java.util.List;
import java.util.Objects;

public class FetchListenerImpl implements FetchListener {


    /**
     * Per-block progress is ignored; rows are patched from onProgress instead.
     */
    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int count) {
    }

    /**
     * An error is shown by redrawing the row through updateDownload, with the same -1, 0 and empty
     * path that every state other than completion passes.
     */
    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        // The try covers the whole dispatch, so a failed cast or a null reached during the lookup
        // is printed rather than thrown into Fetch's callback.
        try {
            // Read once into a local for the null and type checks; the calls below read the static
            // field again.
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    // When the cached fragment or its adapter is null, the fragment is found by
                    // tag "f1" and cached on the activity before the update; if that lookup also
                    // returns null, the dereference throws and the catch reports it.
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    // The flag is set before the call, so it stays set even if updateDownloadState
                    // throws.
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    // Other activities get no direct update, only the flag.
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A start is not drawn; onQueued and onProgress cover the row.
     */
    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> list, int count) {
    }

    /**
     * Cancellation takes the same route as onError, with the same placeholder arguments.
     */
    @Override
    public void onCancelled(Download download) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion also only redraws the row; the adapter decides how a deleted download looks.
     */
    @Override
    public void onDeleted(Download download) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finalising the file comes before any UI work, so the row can be given the real file path.
     */
    @Override
    public void onCompleted(Download download) {

        try {
            // The path returned here is the only non-empty path handed to updateDownload.
            String filePath = DownloadHelper.completeDownload(download);
            // The notification and the Fetch record are removed only after the helper returns; if
            // it throws, both remain and the UI is not updated.
            MyApplication.fetchModule.cancelNotification(download.getId());
            MyApplication.getFetchInstance().remove(download.getId());

            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, filePath);
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, filePath);
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A pause is reported the same way as an error or a cancellation.
     */
    @Override
    public void onPaused(Download download) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new download is bound as a row with bindDownload rather than updated; FullScreenShow gets
     * only the flag here.
     */
    @Override
    public void onAdded(Download download) {
        Log.i("CustomFetchListener", "onAdded called");
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    // The same tag "f1" fallback as in the other handlers, then the row is bound.
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.bindDownload(download);
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.bindDownload(download);
                    }
                } else {
                    boolean isFullScreen = currentActivity instanceof FullScreenShow;
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A removal redraws the row the same way as the other state changes.
     */
    @Override
    public void onRemoved(Download download) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean from Fetch is not used; a queued download refreshes its row like a paused one.
     */
    @Override
    public void onQueued(Download download, boolean state) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waiting for the network produces no UI change.
     */
    @Override
    public void onWaitingNetwork(Download download) {
    }

    /**
     * A resume redraws the row through updateDownload like the other state changes.
     */
    @Override
    public void onResumed(Download download) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    } else {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter.updateDownload(download, -1L, 0L, "");
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    ((FullScreenShow) MyApplication.currentActivity).updateDownloadState(download);
                } else {
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress patches matching rows in place instead of calling updateDownload.
     */
    @Override
    public void onProgress(Download download, long progressTime, long totalBytes) {
        try {
            AppCompatActivity currentActivity = MyApplication.currentActivity;
            if (currentActivity != null) {
                if (currentActivity instanceof MainActivity) {
                    // When the cached fragment or adapter is missing, this call only re-caches the
                    // fragment found by tag "f1"; the row is patched on the next progress
                    // callback.
                    if (((MainActivity) MyApplication.currentActivity).downloadFragment == null || ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter == null) {
                        ((MainActivity) MyApplication.currentActivity).downloadFragment = (FilesFragment) ((MainActivity) MyApplication.currentActivity).getSupportFragmentManager().findFragmentByTag("f1");
                    } else {
                        DownloadAdapter downloadAdapter = ((MainActivity) MyApplication.currentActivity).downloadFragment.adapter;
                        // Every row is scanned and the loop does not stop at a match, so each
                        // entry with this id is updated.
                        for (int i = 0; i < downloadAdapter.items.size(); i++) {
                            Object item = downloadAdapter.items.get(i);
                            // Rows that are not DownloadEntry objects are skipped.
                            if (item instanceof DownloadAdapter.DownloadEntry) {
                                DownloadAdapter.DownloadEntry entry = (DownloadAdapter.DownloadEntry) item;
                                // A match gets the fresh Download object, the callback's last
                                // argument as totalBytes, and a change notice that carries the
                                // entry as payload, which RecyclerView passes to the payload
                                // variant of onBindViewHolder.
                                if (entry.id == download.getId()) {
                                    entry.download = download;
                                    entry.totalBytes = totalBytes;
                                    // notifyItemRangeChanged gets the row position, 1 and the updated entry.
                                    downloadAdapter.notifyItemRangeChanged(i, 1, entry);
                                }
                            }
                        }
                    }
                } else if (currentActivity instanceof FullScreenShow) {
                    RefreshFlags.needsRefresh = true;
                    Objects.requireNonNull((FullScreenShow) MyApplication.currentActivity);
                    throw null;
                } else {
                    // Other activities only get the flag, and no row is patched.
                    RefreshFlags.needsRefresh = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
