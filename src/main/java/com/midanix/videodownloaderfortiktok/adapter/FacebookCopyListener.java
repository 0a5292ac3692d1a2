/*
 * Copies a post link under the clip label "downloader_for_facebook", asks MainActivity to start a
 * download from that link and then removes the old entry's download by id through adConfig. It
 * does the same work as ClipboardCopyListener kind 0 except for the clip label.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import handler.ItemActionHandler;

public final class FacebookCopyListener implements DialogInterface.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadEntry item;
    public final String url;

    public FacebookCopyListener(DownloadAdapter downloadAdapter, String str, DownloadAdapter.DownloadEntry downloadEntry) {
        this.adapter = downloadAdapter;
        this.url = str;
        this.item = downloadEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadAdapter downloadAdapter = this.adapter;
        String str = this.url;
        DownloadAdapter.DownloadEntry downloadEntry = this.item;
        // A clipboard failure is only printed; the new download and the removal still run.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) downloadAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipDataNewPlainText = ClipData.newPlainText("downloader_for_facebook", str);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipDataNewPlainText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) downloadAdapter.context).startDownloadFromLink(str);
        // The old download is removed only after the new one has been requested from the same
        // link.
        int id = downloadEntry.download.getId();
        ((ItemActionHandler) downloadAdapter.adConfig).removeDownload(id);
    }
}
