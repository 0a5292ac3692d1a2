/*
 * Handles a list of Fetch downloads in one of two ways, chosen by kind. Kind 0 takes owner as a
 * DownloadAdapter and drops its "downloading" header when the list is empty. Any other kind takes
 * owner as a FilesFragment. It reveals the fragment's list, makes sure the adapter has a
 * "downloading" header, and inserts one entry per download below it before a full refresh.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import com.midanix.videodownloaderfortiktok.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func;
import comparator.DownloadComparator;
import app.downloader.ui.FilesFragment;

public final class ListResultCallback implements Func<List<Download>> {
    public final int kind;
    public final Object owner;

    public ListResultCallback(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void call(List<Download> obj) {
        switch (this.kind) {
            case 0:
                DownloadAdapter downloadAdapter = (DownloadAdapter) this.owner;
                List list = (List) obj;
                // Only the empty case acts; a non-empty list leaves items untouched.
                if (list.size() == 0) {
                    int index = downloadAdapter.items.indexOf(downloadAdapter.context.getString(R.string.downloading_));
                    downloadAdapter.items.remove(index);
                    downloadAdapter.notifyItemRemoved(index);
                }
                return;
            default:
                FilesFragment filesFragment = (FilesFragment) this.owner;
                List list2 = (List) obj;
                // Copied into a new list so that it can be sorted without changing the list passed
                // in.
                ArrayList arrayList = new ArrayList(list2);
                // An empty list leaves the fragment's views and the adapter as they were.
                if (arrayList.size() > 0) {
                    filesFragment.recyclerView.setVisibility(View.VISIBLE);
                    filesFragment.noItemsLayout.setVisibility(View.GONE);
                    DownloadAdapter downloadAdapter2 = filesFragment.adapter;
                    if (arrayList.size() > 0 && !downloadAdapter2.items.contains(downloadAdapter2.context.getString(R.string.downloading_))) {
                        downloadAdapter2.items.add(0, downloadAdapter2.context.getString(R.string.downloading_));
                    }
                    int index2 = downloadAdapter2.items.indexOf(downloadAdapter2.context.getString(R.string.downloading_));
                    // Every entry is inserted directly below the header, so each new one pushes
                    // the earlier ones down and the rows end in reverse comparator order: sorted
                    // A, B, C become header, C, B, A.
                    Collections.sort(arrayList, DownloadComparator.INSTANCE);
                    Iterator<Download> it = arrayList.iterator();
                    while (it.hasNext()) {
                        Download value = it.next();
                        // Each entry keeps both the id and the Download itself; the click
                        // listeners read the id through download.getId().
                        DownloadAdapter.DownloadEntry downloadEntry = new DownloadAdapter.DownloadEntry();
                        downloadEntry.id = value.getId();
                        downloadEntry.download = value;
                        downloadAdapter2.items.add(index2 + 1, downloadEntry);
                    }
                    // A full refresh is used because the header and several rows may have been
                    // inserted in one pass.
                    downloadAdapter2.notifyDataSetChanged();
                }
                return;
        }
    }
}
