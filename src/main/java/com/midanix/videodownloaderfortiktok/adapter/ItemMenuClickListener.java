/*
 * Either pauses a download in the shared Fetch instance or starts a retry flow for it. In the
 * retry flow, a stored post URL in the download's extras opens a dialog that offers to parse the
 * link again, through FacebookCopyListener, or to retry the same download, through
 * IndexActionListener. Without that URL, the download is retried straight away through adConfig.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import handler.ItemActionHandler;

/**
 * Action button listener. Kind 0 pauses the download. Any other kind runs the retry flow,
 * which may first ask whether to parse the post again.
 */
public final class ItemMenuClickListener implements View.OnClickListener {
    /**
     * 0 pauses; every other value runs the retry flow.
     */
    public final int kind;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final DownloadAdapter.DownloadEntry item;

    public ItemMenuClickListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadViewHolder viewHolder, DownloadAdapter.DownloadEntry downloadEntry, int i) {
        this.kind = i;
        this.adapter = downloadAdapter;
        this.holder = viewHolder;
        this.item = downloadEntry;
    }

    public final DownloadAdapter adapter;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // The button is disabled until the state update redraws the row, so a second tap
                // sends no second call.
                downloadViewHolder.actionButton.setEnabled(false);
                int id = downloadEntry.download.getId();
                MyApplication.getFetchInstance().pause(id);
                return;
            }
            default: {
                DownloadAdapter downloadAdapter = this.adapter;
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // Unlike the other branches, the retry flow re-enables the button, so it stays
                // usable while the dialog is open and after a direct retry.
                downloadViewHolder.actionButton.setEnabled(true);
                // The URL is read from the Fetch extras under "tikTokPostURL"; a missing key
                // yields the empty default and therefore a direct retry.
                String postUrl = downloadEntry.download.getExtras().getString("tikTokPostURL", "");
                if (!postUrl.equalsIgnoreCase("")) {
                    // Positive "parse" copies the link, starts a new download from it and removes
                    // this one; negative "retry" uses IndexActionListener with action 1, which
                    // retries. Dismissing the dialog does neither.
                    new AlertDialog.Builder(downloadAdapter.context).setTitle(downloadAdapter.context.getString(R.string.unknown)).setMessage(downloadAdapter.context.getString(R.string.parse_again)).setPositiveButton(R.string.parse, new FacebookCopyListener(downloadAdapter, postUrl, downloadEntry)).setNegativeButton(R.string.retry, new IndexActionListener(downloadAdapter, downloadEntry, 1)).show();
                } else {
                    int id = downloadEntry.download.getId();
                    ((ItemActionHandler) downloadAdapter.adConfig).retryDownload(id);
                }
                return;
            }
        }
    }
}
