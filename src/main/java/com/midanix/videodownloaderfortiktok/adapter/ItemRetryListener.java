/*
 * Disables the row's action button and then asks adConfig, cast to ItemActionHandler, to retry the
 * entry's download by its id.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import handler.ItemActionHandler;

public final class ItemRetryListener implements View.OnClickListener {
    /**
     * Its adConfig must be an ItemActionHandler, or the click fails with ClassCastException.
     */
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final DownloadAdapter.DownloadEntry item;

    public ItemRetryListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadViewHolder viewHolder, DownloadAdapter.DownloadEntry downloadEntry) {
        this.adapter = downloadAdapter;
        this.holder = viewHolder;
        this.item = downloadEntry;
    }

    @Override
    public final void onClick(View view) {
        DownloadAdapter downloadAdapter = this.adapter;
        DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
        DownloadAdapter.DownloadEntry downloadEntry = this.item;
        // The button is disabled until the state update redraws the row, so a second tap sends no
        // second retry.
        downloadViewHolder.actionButton.setEnabled(false);
        int id = downloadEntry.download.getId();
        ((ItemActionHandler) downloadAdapter.adConfig).retryDownload(id);
    }
}
