/*
 * Files a finished download under the adapter's "completed" header once the Download list arrives
 * in call. It may drop the "downloading" header first. It then adds the "completed" header at the
 * top when it is missing, inserts the finished item directly below it, notifies the RecyclerView
 * and scrolls to the new row. items mixes header strings with item objects, so the headers are
 * found by their localized text.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import com.midanix.videodownloaderfortiktok.R;

import java.util.List;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func;

public final class CompletedListCallback implements Func<List<Download>> {
    public final DownloadAdapter adapter;
    public final Download task;
    public final String url;

    public CompletedListCallback(DownloadAdapter downloadAdapter, String str, Download downloadTask) {
        this.adapter = downloadAdapter;
        // File path of the finished download; when it is null or empty, the task's own file path
        // is looked up instead.
        this.url = str;
        this.task = downloadTask;
    }

    @Override
    public final void call(List<Download> obj) {
        DownloadAdapter downloadAdapter = this.adapter;
        String str = this.url;
        Download downloadTask = this.task;
        List list = (List) obj;

        try {
            int size = list.size();
            int headerAdded = 0;
            // An empty result removes the "downloading" header, where there is one. It need not be
            // at 0: a download finishing while another runs puts the "completed" header above it.
            int downloadingHeader = downloadAdapter.items.indexOf(downloadAdapter.context.getString(R.string.downloading_));
            if (size == 0 && downloadingHeader != -1) {
                downloadAdapter.items.remove(downloadingHeader);
                downloadAdapter.notifyItemRemoved(downloadingHeader);
            }
            // Adding the header at 0 shifts every later row by one, so this path ends with a full
            // refresh instead of a single insert.
            if (!downloadAdapter.items.contains(downloadAdapter.context.getString(R.string.completed))) {
                downloadAdapter.items.add(0, downloadAdapter.context.getString(R.string.completed));
                headerAdded = 1;
            }
            // Example: items ["Downloading…", entryA] with no completed header become
            // ["Completed", "Downloading…", entryA]; index is then 0 and the finished item goes to
            // position 1.
            int index = downloadAdapter.items.indexOf(downloadAdapter.context.getString(R.string.completed));
            if (str != null && !str.equalsIgnoreCase("")) {
                // The inserted row is whatever dbHelper.findByFilePath returns for that path.
                downloadAdapter.items.add(index + 1, downloadAdapter.dbHelper.findByFilePath(str));
            } else {
                downloadAdapter.items.add(index + 1, downloadAdapter.dbHelper.findByFilePath(downloadTask.getFile()));
            }
            if (headerAdded != 0) {
                downloadAdapter.notifyDataSetChanged();
            } else {
                downloadAdapter.notifyItemInserted(index + 1);
            }
            downloadAdapter.layoutManager.scrollToPosition(index + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
