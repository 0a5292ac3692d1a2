/*
 * Resumes or pauses one download in the app's shared Fetch instance, depending on the kind given
 * at construction. Each tap disables the row's action button first and then sends only the entry's
 * download id to Fetch.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import com.midanix.videodownloaderfortiktok.app.MyApplication;

/**
 * Action button listener. Kind 0 resumes the entry's download; any other kind pauses it.
 */
public final class DownloadActionListener implements View.OnClickListener {
    public final int kind;
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final DownloadAdapter.DownloadEntry item;

    public DownloadActionListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadViewHolder viewHolder, DownloadAdapter.DownloadEntry downloadEntry, int i) {
        this.kind = i;
        this.adapter = downloadAdapter;
        this.holder = viewHolder;
        this.item = downloadEntry;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // The button is disabled until the state update redraws the row, so a second tap
                // sends no second call.
                downloadViewHolder.actionButton.setEnabled(false);
                // Only the id is read from the entry; the held Download object is not changed
                // here.
                int id = downloadEntry.download.getId();
                MyApplication.getFetchInstance().resume(id);
                return;
            }
            default: {
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // Same guard as kind 0, applied before the pause request.
                downloadViewHolder.actionButton.setEnabled(false);
                int id = downloadEntry.download.getId();
                MyApplication.getFetchInstance().pause(id);
                return;
            }
        }
    }
}
