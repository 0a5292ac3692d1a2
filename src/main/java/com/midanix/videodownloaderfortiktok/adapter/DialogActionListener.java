/*
 * Handles a dialog button for one download entry by passing its download id to the adapter's
 * adConfig, cast to ItemActionHandler. Kind 0 takes owner as a DownloadAdapter and retries the
 * download. Any other kind takes owner as a DownloadingMenuHandler and removes the download
 * through that handler's adapter.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.DialogInterface;

import handler.ItemActionHandler;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Must agree with owner's real type, since each branch casts owner without a check.
     */
    public final int kind;
    public final Object owner;
    public final DownloadAdapter.DownloadEntry item;

    public DialogActionListener(Object owner, DownloadAdapter.DownloadEntry item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                DownloadAdapter downloadAdapter = (DownloadAdapter) this.owner;
                DownloadAdapter.DownloadEntry item = this.item;
                int id = item.download.getId();
                ((ItemActionHandler) downloadAdapter.adConfig).retryDownload(id);
                return;
            }
            default: {
                DownloadingMenuHandler handler = (DownloadingMenuHandler) this.owner;
                DownloadAdapter.DownloadEntry item = this.item;
                int id = item.download.getId();
                ((ItemActionHandler) handler.adapter.adConfig).removeDownload(id);
                return;
            }
        }
    }
}
