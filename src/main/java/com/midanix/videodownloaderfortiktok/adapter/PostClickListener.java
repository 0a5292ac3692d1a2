/*
 * Click handler for a download row's action that retries a download. If the download's extras hold
 * a "tikTokPostURL", the user first chooses between parsing the post again through
 * ClipboardCopyListener and retrying through DialogActionListener, both given the adapter and
 * index 0. With no URL, the retry goes straight to the adapter's adConfig.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.midanix.videodownloaderfortiktok.R;
import com.tonyodev.fetch2core.Extras;

import java.util.Objects;

import handler.ItemActionHandler;

public final class PostClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final Extras prefs;
    public final DownloadAdapter.DownloadEntry entry;

    public PostClickListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadViewHolder downloadViewHolder, Extras prefs, DownloadAdapter.DownloadEntry downloadEntry) {
        this.adapter = downloadAdapter;
        this.holder = downloadViewHolder;
        this.prefs = prefs;
        this.entry = downloadEntry;
    }

    @Override
    public final void onClick(View v) {
        DownloadAdapter downloadAdapter = this.adapter;
        DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
        Extras prefs = this.prefs;
        DownloadAdapter.DownloadEntry downloadEntry = this.entry;
        Objects.requireNonNull(downloadAdapter);
        // The button is re-enabled first, so this happens on both paths.
        downloadViewHolder.actionButton.setEnabled(true);
        String postUrl = prefs.getString("tikTokPostURL", "");
        // Without a URL the code falls through to the direct retry, keyed by the download's id.
        // That retry requires adConfig to implement ItemActionHandler, or the cast throws
        // ClassCastException.
        if (!postUrl.equalsIgnoreCase("")) {
            AlertDialog.Builder downloadErrorDialog = new AlertDialog.Builder( downloadAdapter.context)
                    .setTitle( downloadAdapter.context.getString(R.string.unknown));
            String string = downloadAdapter.context.getString(R.string.unknown_error_retry);
            downloadErrorDialog.setMessage(string);
            downloadErrorDialog.setPositiveButton(R.string.parse, new ClipboardCopyListener(downloadAdapter, postUrl, downloadEntry, 0)).setNegativeButton(R.string.retry, new DialogActionListener(downloadAdapter, downloadEntry, 0)).show();
            // Returning here keeps the direct retry from running while the dialog waits for a
            // choice.
            return;
        }
        ((ItemActionHandler) downloadAdapter.adConfig).retryDownload(downloadEntry.download.getId());
    }
}
