/*
 * Handles a dialog button for one download entry: action 0 removes its download and any other
 * action retries it. Both branches cast adConfig to ItemActionHandler and pass only the download
 * id.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.DialogInterface;

import handler.ItemActionHandler;

public final class IndexActionListener implements DialogInterface.OnClickListener {
    /**
     * 0 removes and any other value retries; ItemMenuClickListener passes 1 for its retry button.
     */
    public final int action;
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadEntry item;

    public IndexActionListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadEntry downloadEntry, int i) {
        this.action = i;
        this.adapter = downloadAdapter;
        this.item = downloadEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0: {
                DownloadAdapter downloadAdapter = this.adapter;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                int id = downloadEntry.download.getId();
                ((ItemActionHandler) downloadAdapter.adConfig).removeDownload(id);
                return;
            }
            default: {
                DownloadAdapter downloadAdapter = this.adapter;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                int id = downloadEntry.download.getId();
                ((ItemActionHandler) downloadAdapter.adConfig).retryDownload(id);
                return;
            }
        }
    }
}
