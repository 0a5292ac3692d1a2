/*
 * Copies a post link to the clipboard, asks MainActivity to start a new download from that link
 * and then removes the old entry's download by its id. Kind 0 expects owner to be a
 * DownloadAdapter. Any other kind expects a DownloadingMenuHandler and reaches the context and
 * adConfig through its adapter field, with the same three steps in the same order.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import handler.ItemActionHandler;

public final class ClipboardCopyListener implements DialogInterface.OnClickListener {
    /**
     * Selects how owner is cast; a kind that does not match owner's real type fails with
     * ClassCastException on click.
     */
    public final int kind;
    public final Object owner;
    public final String url;
    public final DownloadAdapter.DownloadEntry item;

    public ClipboardCopyListener(Object owner, String url, DownloadAdapter.DownloadEntry item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.url = url;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                DownloadAdapter downloadAdapter = (DownloadAdapter) this.owner;
                // The steps run in this order: copy the link, start a download from it, then
                // remove the old entry. The casts require the context to be a MainActivity and
                // adConfig to be an ItemActionHandler.
                String str = this.url;
                DownloadAdapter.DownloadEntry item = this.item;
                try {
                    // A clipboard failure is only printed; the new download and the removal below
                    // still run.
                    ClipboardManager clipboardManager = (ClipboardManager) downloadAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipDataNewPlainText = ClipData.newPlainText("downloader_for_tiktok", str);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipDataNewPlainText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) downloadAdapter.context).startDownloadFromLink(str);
                int id = item.download.getId();
                ((ItemActionHandler) downloadAdapter.adConfig).removeDownload(id);
                return;
            }
            default: {
                // Same steps as kind 0, reached through the handler's adapter.
                DownloadingMenuHandler handler = (DownloadingMenuHandler) this.owner;
                String str = this.url;
                DownloadAdapter.DownloadEntry item = this.item;
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) handler.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipDataNewPlainText = ClipData.newPlainText("downloader_for_tiktok", str);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipDataNewPlainText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) handler.adapter.context).startDownloadFromLink(str);
                int id = item.download.getId();
                ((ItemActionHandler) handler.adapter.adConfig).removeDownload(id);
                return;
            }
        }
    }
}
